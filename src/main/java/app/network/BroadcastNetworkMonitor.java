/*
 * Tracks connectivity through the CONNECTIVITY_CHANGE broadcast. The constructor registers a
 * receiver at once, and each matching broadcast makes it re-read the active network and push the
 * result to the listener. shutdown unregisters it, so it must follow construction and run only
 * once, since unregistering a receiver that is not registered throws.
 */
package app.network;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("MissingPermission")
public final class BroadcastNetworkMonitor implements NetworkMonitor {
    public final Context                             context;
    public final ConnectivityManager                 connectivityManager;
    public final BroadcastReceiver                   receiver;

    public BroadcastNetworkMonitor(
            Context context,
            ConnectivityManager connectivityManager,
            ConnectivityListener listener) {
        this.context = context;
        this.connectivityManager = connectivityManager;

        this.receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                Intrinsics.checkNotNullParameter(context, "context");
                // The action is compared again, with a null guard on the intent, so only this
                // action reaches the listener.
                if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.net.conn.CONNECTIVITY_CHANGE")) {
                    listener.onChanged(isConnected());
                }

            }
        };
        context.registerReceiver(this.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Null means no active network; connecting counts as connected, so a link still coming up
        // reports true.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public void shutdown() {
        context.unregisterReceiver(receiver);
    }
}
