/*
 * Turns a string resource id into its text for code that has no Context.
 */
package adapter;

/**
 * Gives the text of a string resource to code that holds no Context.
 */
public interface StringResolver {
    String resolveString(int stringRes);
}
