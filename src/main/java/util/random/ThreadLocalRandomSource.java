/*
 * Backs a Kotlin Random with one java.util.Random per thread. getImpl reads the thread-local
 * holder, whose initialValue creates a fresh Random the first time each thread asks, giving each
 * thread its own instance.
 */
package util.random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import java.util.Random;

public final class ThreadLocalRandomSource extends AbstractPlatformRandom {
    public final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override public Random getImpl() {
        Random random = randomHolder.get();
        Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
        return random;
    }

    public static final class RandomThreadLocal extends ThreadLocal<Random> {
        @Override public Random initialValue() {
            return new Random();
        }
    }
}
