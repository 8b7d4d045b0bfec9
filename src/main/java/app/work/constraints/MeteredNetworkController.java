/*
 * Constraint controller for work specs whose required network type is METERED, reading the
 * network-state tracker from Trackers.
 */
package app.work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import app.work.storage.WorkSpec;

import constraint.NetworkState;

import executor.TaskExecutor;

import logging.Logger;

import trackers.Trackers;

public class MeteredNetworkController extends ConstraintController<NetworkState> {

    public static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public MeteredNetworkController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public boolean requiresConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.METERED;
    }

    @Override
    public boolean isConstrained(NetworkState networkState) {
        // Below API 26 the metered flag is ignored, so any connected network satisfies the
        // constraint and each check writes a debug log; from API 26 on, the network must be both
        // connected and metered.
        if (Build.VERSION.SDK_INT < 26) {
            Logger.get().debug(TAG,
                    "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !networkState.isConnected;
        } else {
            // Example: connected true and metered false gives !(true && false), which is true, so
            // the specs stay blocked.
            return !(networkState.isConnected && networkState.isMetered);
        }
    }
}
