package app.alias;

/** The type that ApiAlias extends; the first commit names no members of it. */
public interface Api {
}
