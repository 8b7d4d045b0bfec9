/*
 * A NetworkMonitor that always reports a connection and has nothing to release.
 */
package app.network;

public final class AlwaysOnlineMonitor implements NetworkMonitor {
    public static final AlwaysOnlineMonitor INSTANCE = new AlwaysOnlineMonitor();

    public boolean isConnected() {
        return true;
    }

    public void shutdown() {
    }
}
