/*
 * Joins base then tag with a StringBuilder presized to capacity.
 */
package app.util2;

public final class StringConcat {

    public static String concat(int capacity, String base, String tag) {
        return new StringBuilder(capacity).append(base).append(tag).toString();
    }
}
