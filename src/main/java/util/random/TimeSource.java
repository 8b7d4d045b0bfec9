package util.random;

import app.internal.ConstructorMarker;
import app.platform.PlatformSupport;

public abstract class TimeSource {
    /**
     * defaultSource holds no state; each now() call reads the platform-supplied instance.
     */
    public static final DefaultTimeSource defaultSource = new DefaultTimeSource(null);
    public static final TimeSource instance = PlatformSupport.implementation.defaultTimeSource();

    public abstract int now();

    public static final class DefaultTimeSource extends TimeSource {
        public DefaultTimeSource(ConstructorMarker marker) {
        }

        public int now() {
            return TimeSource.instance.now();
        }
    }
}
