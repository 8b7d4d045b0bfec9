/*
 * Carries the components found in a cycle both in its message and in the cycle field, where
 * callers can inspect them.
 */
package app.di;

import com.google.firebase.components.Component;

import java.util.Arrays;
import java.util.List;

/** Thrown when the dependency graph contains a cycle. */
public class CyclicDependencyException extends DependencyException {
    public final List<Component<?>> cycle;

    public CyclicDependencyException(List<Component<?>> cycle) {
        super("Dependency cycle detected: " + Arrays.toString(cycle.toArray()));
        this.cycle = cycle;
    }
}
