/*
 * Despite its name, now() on the default source returns the next random int from the platform's
 * default Kotlin Random, not a time reading. DefaultTimeSource's constructor ignores its marker,
 * so null is accepted.
 */
package util.random;

import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.random.Random;

public abstract class TimeSource {
    public static final DefaultTimeSource defaultSource = new DefaultTimeSource(null);
    public static final Random instance = PlatformImplementationsKt.IMPLEMENTATIONS.defaultPlatformRandom();

    public abstract int now();

    public static final class DefaultTimeSource extends TimeSource {
        public DefaultTimeSource(DefaultConstructorMarker marker) {
        }

        public int now() {
            return TimeSource.instance.nextInt();
        }
    }
}
