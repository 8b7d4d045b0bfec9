/*
 * Constraint controller for work specs whose required network type is CONNECTED, reading the
 * network-state tracker from Trackers.
 */
package app.work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import app.work.storage.WorkSpec;

import constraint.NetworkState;

import executor.TaskExecutor;

import trackers.Trackers;

public class ConnectivityController extends ConstraintController<NetworkState> {

    public ConnectivityController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public boolean requiresConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED;
    }

    @Override
    public boolean isConstrained(NetworkState networkState) {
        // Below API 26 a connected network is enough; from API 26 on, the network must also be
        // validated before the specs count as unblocked.
        if (Build.VERSION.SDK_INT < 26) {
            return !networkState.isConnected;
        }
        return !(networkState.isConnected && networkState.isValidated);
    }
}
