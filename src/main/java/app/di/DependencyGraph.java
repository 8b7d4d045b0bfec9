/*
 * Checks component definitions for cycles in three passes: it groups Nodes by Key, meaning
 * provided interface plus a default flag, then links each node to the providers of its
 * direct-injection dependencies, then repeatedly removes nodes that no remaining node depends on.
 * If fewer nodes are removed than there are definitions, the nodes still blocked are reported in a
 * CyclicDependencyException.
 */
package app.di;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// A utility class that throws an error if the given list of components contains a dependency cycle.
public class DependencyGraph {

    /**
     * Value-based key: two Keys are equal when type and flag match, and hashCode mixes both with
     * the multiplier 1000003 so equal keys hash alike.
     */
    public static class Key {
        public final Class<?> type;
        public final boolean isDefault;

        public Key(Class<?> type, boolean isDefault) {
            this.type = type;
            this.isDefault = isDefault;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key
                    && ((Key) o).type.equals(type)
                    && ((Key) o).isDefault == isDefault;
        }

        @Override
        public int hashCode() {
            final int h = 1000003;
            int result = type.hashCode() ^ h;
            result = result * h ^ Boolean.valueOf(isDefault).hashCode();
            return result;
        }
    }

    public static class Node {
        public final Set<Node> dependencies = new HashSet<Node>();
        public final Set<Node> dependents = new HashSet<Node>();
        public final Component<?> component;

        public Node(Component<?> component) {
            this.component = component;
        }

        /**
         * A node is ready once every node depending on it has been removed.
         */
        public boolean isReady() {
            return dependents.isEmpty();
        }
    }

    /**
     * Throws an exception if the given list of component definitions has a dependency cycle.
     *
     * @throws CyclicDependencyException if a dependency cycle exists.
     */
    public static void validate(List<Component<?>> definitions) {
        Map<Key, Set<Node>> keysToProvidingNodes = new HashMap<Key, Set<Node>>(
                definitions.size());

        // build up a map of the components keyed by what they provide
        for (Component<?> component : definitions) {
            Node node = new Node(component);
            for (Class<?> klass : component.getProvidedInterfaces()) {
                // isDefault is true for non-value components; the same flag is matched by
                // dep.isSet() below, so set dependencies resolve to those providers.
                boolean isDefault = !component.isValue();
                Key key = new Key(klass, isDefault);
                Set<Node> nodes = keysToProvidingNodes.get(key);
                if (nodes == null) {
                    keysToProvidingNodes.put(key, nodes = new HashSet<Node>());
                }
                // Several providers may share a key only when it is a default key; for example a
                // second value component providing the same class throws IllegalArgumentException.
                if (nodes.isEmpty() || isDefault) {
                    nodes.add(node);
                } else {
                    throw new IllegalArgumentException(
                            String.format("Multiple components provide %s.", klass));
                }
            }
        }

        // traverse the dependencies using the keysToProvidingNodes map to connect to their
        // dependency nodes

        for (Set<Node> nodes : keysToProvidingNodes.values()) {
            for (Node node : nodes) {
                for (Dependency dep : node.component.getDependencies()) {
                    // Only direct-injection dependencies create edges; the others are skipped and
                    // cannot form a cycle here.
                    if (!dep.isDirectInjection()) {
                        continue;
                    }
                    Key key = new Key(dep.getInterface(), dep.isSet());
                    Set<Node> depNodes = keysToProvidingNodes.get(key);
                    // A dependency that no definition provides adds no edge.
                    if (depNodes == null) {
                        continue;
                    }

                    for (Node depNode : depNodes) {
                        node.dependencies.add(depNode);
                        depNode.dependents.add(node);
                    }
                }
            }
        }

        // keep lopping off the "least dependent" nodes to see if we eventually remove all of them
        // if so, then no cycle exists.

        Set<Node> allNodes = new HashSet<Node>();
        // A node providing several interfaces sits in several sets; the HashSet keeps it once.
        for (Set<Node> nodeSet : keysToProvidingNodes.values()) {
            allNodes.addAll(nodeSet);
        }

        Set<Node> noDependents = new HashSet<Node>();
        for (Node node : allNodes) {
            if (node.isReady()) {
                noDependents.add(node);
            }
        }

        int numRemoved = 0;
        // Removing a node drops it from each dependency's dependents, which can make that
        // dependency ready in turn.
        while (!noDependents.isEmpty()) {
            Node node = noDependents.iterator().next();
            noDependents.remove(node);
            numRemoved++;

            for (Node dep : node.dependencies) {
                dep.dependents.remove(node);
                if (dep.isReady()) {
                    noDependents.add(dep);
                }
            }
        }

        if (numRemoved != definitions.size()) {
            List<Component<?>> cycle = new ArrayList<Component<?>>();
            for (Node node : allNodes) {
                // Example: if A depends on B and B on A, neither is ever ready, nothing is
                // removed, 0 differs from 2, and both are reported.
                if (!node.isReady() && !node.dependencies.isEmpty()) {
                    cycle.add(node.component);
                }
            }
            throw new CyclicDependencyException(cycle);
        }
    }
}
