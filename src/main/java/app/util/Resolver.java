/*
 * Resolves a value from a Producer, which supplies it on demand through get.
 */
package app.util;

public interface Resolver {

    <T> T resolve(Producer<T> producer);

    interface Producer<T> {

        T get();
    }

}
