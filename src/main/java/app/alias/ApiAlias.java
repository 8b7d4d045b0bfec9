/*
 * Gives the Api interface a second name, adding no members.
 */
package app.alias;

public interface ApiAlias extends Api {
}
