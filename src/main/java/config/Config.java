/*
 * Builder holds Options, which holds a mutable HashMap. The references are final, but the map is
 * shared and can be written through every holder.
 */
package config;

import java.util.HashMap;
import java.util.Map;

/** Settings the application hands to the kore library at start. */
public final class Config {
    public static final class Builder {
        public final Options options = new Options();
    }

    public static final class Options {
        public final Map<String, Object> values = new HashMap<>();
    }
}
