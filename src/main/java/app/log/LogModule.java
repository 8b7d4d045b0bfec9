package app.log;

import app.ads.core.AdModule;
import app.ads.core.DefaultAdModule;
import app.ads.core.ModuleProvider;

import app.logging.LogSink;

public class LogModule implements ModuleProvider {
    /**
     * Leaves the logger's sink untouched.
     */
    public LogModule(int ignored) {
    }

    /**
     * Installs the sink into the shared logger; a later instance replaces it.
     */
    public LogModule(LogSink sink) {
        Logger2.INSTANCE.sink = sink;
    }

    @Override public AdModule[] getModules() {
        return new AdModule[]{
                new DefaultAdModule()
        };
    }
}
