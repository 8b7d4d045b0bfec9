package util.random;

import app.ads.core.Checks;

import java.util.Random;

/**
 * Each thread gets its own Random, created on first use, so no Random instance is shared across
 * threads.
 */
public final class ThreadLocalRandomSource extends RandomSource {
    public final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override public Random random() {
        Random random = randomHolder.get();
        Checks.checkNotNullExpressionValue(random, "implStorage.get()");
        return random;
    }

    public static final class RandomThreadLocal extends ThreadLocal<Random> {
        @Override public Random initialValue() {
            return new Random();
        }
    }
}
