/*
 * A wrapper around the map it is given. getPreferences returns that same map, so later writes
 * through Config stay visible.
 */
package settings;

import java.util.Map;

/**
 * The application's switches, filled once at start (for example "is_using_locale_manager");
 * activities read them from Koin.
 */
public final class Settings {
    private final Map<String, Object> preferences;

    public Settings(Map<String, Object> preferences) {
        this.preferences = preferences;
    }

    public Map<String, Object> getPreferences() {
        return preferences;
    }
}
