/*
 * Builds prefix followed by the decimal value, with the buffer presized to capacity.
 */
package app.di3;

public final class StringConcat {
    public static String concat(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }
}
