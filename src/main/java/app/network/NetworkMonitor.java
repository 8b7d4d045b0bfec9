/*
 * Connectivity contract: isConnected polls, shutdown releases platform registrations, and
 * ConnectivityListener receives pushed changes.
 */
package app.network;

public interface NetworkMonitor {
    /**
     * Always 0, as computeInitialState returns a constant.
     */
    public static final int initialState = computeInitialState();

    boolean isConnected();

    void shutdown();

    public interface ConnectivityListener {
        void onChanged(boolean state);
    }

    static int computeInitialState() {
        return 0;
    }


}
