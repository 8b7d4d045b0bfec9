/*
 * Unchecked base for the dependency errors, so callers need not declare it.
 */
package app.di;

public class DependencyException extends RuntimeException {
    public DependencyException(String message) {
        super(message);
    }
}
