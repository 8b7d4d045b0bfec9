/*
 * Unchecked dependency error that carries only a message.
 */
package app.di;

public class ComponentException extends DependencyException {
    public ComponentException(String message) {
        super(message);
    }
}
