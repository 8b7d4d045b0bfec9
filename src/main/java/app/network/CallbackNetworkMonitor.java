/*
 * Tracks whether any network offers internet by registering, in the constructor, a callback for
 * networks with the INTERNET capability. Each onAvailable or onLost runs updateState, which
 * rescans every known network and tells the listener whether at least one has internet;
 * isConnected does the same scan on demand. The listener is told on every event, even when the
 * answer has not changed. shutdown unregisters the callback and belongs after construction, once.
 */
package app.network;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("MissingPermission")
public final class CallbackNetworkMonitor implements NetworkMonitor {
    public final ConnectivityListener listener;
    public final ConnectivityManager connectivityManager;
    public final ConnectivityManager.NetworkCallback callback;

    /**
     * For the network named by the event, the event's own state is used instead of its current
     * capabilities; all others are queried. Example: Wi-Fi lost while a mobile network has
     * internet gives false for Wi-Fi and true for mobile, so onChanged(true); with Wi-Fi alone it
     * gives onChanged(false). An empty list also gives false.
     */
    public static final void updateState(
            CallbackNetworkMonitor callbackNetwork,
            Network network,
            boolean state) {
        Network[] all = callbackNetwork.connectivityManager.getAllNetworks();

        Intrinsics.checkNotNullExpressionValue(all, "connectivityManager.allNetworks");
        boolean connected = false;

        for (Network current : all) {
            boolean hasInternet;
            if (Intrinsics.areEqual(current, network)) {
                hasInternet = state;
            } else {
                Intrinsics.checkNotNullExpressionValue(current, "it");
                hasInternet = callbackNetwork.hasInternet(current);
            }

            if (hasInternet) {
                connected = true;
                break;
            }
        }

        callbackNetwork.listener.onChanged(connected);
    }

    public CallbackNetworkMonitor(
            ConnectivityManager connectivityManager,
            ConnectivityListener listener) {
        this.connectivityManager = connectivityManager;
        this.listener  = listener;
        this.callback = new ConnectivityManager.NetworkCallback() {
            public void onAvailable(Network network) {
                Intrinsics.checkNotNullParameter(network, "network");
                CallbackNetworkMonitor.updateState(CallbackNetworkMonitor.this, network, true);
            }

            public void onLost(Network network) {
                Intrinsics.checkNotNullParameter(network, "network");
                CallbackNetworkMonitor.updateState(CallbackNetworkMonitor.this, network, false);
            }

        };
        connectivityManager.registerNetworkCallback((new NetworkRequest.Builder()).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), this.callback);
    }

    public boolean isConnected() {
        Network[] all = connectivityManager.getAllNetworks();

        Intrinsics.checkNotNullExpressionValue(all, "connectivityManager.allNetworks");
        boolean connected = false;

        for (Network network : all) {
            Intrinsics.checkNotNullExpressionValue(network, "it");
            if (hasInternet(network)) {
                connected = true;
                break;
            }
        }

        return connected;
    }

    public final boolean hasInternet(Network network) {
        // Null capabilities, as for a network that is already gone, count as no internet.
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public void shutdown() {
        connectivityManager.unregisterNetworkCallback(callback);
    }
}
