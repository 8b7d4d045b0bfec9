/*
 * Constraint controller for work specs whose required network type is NOT_ROAMING, reading the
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

public class NotRoamingController extends ConstraintController<NetworkState> {

    public static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NotRoamingController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public boolean requiresConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING;
    }

    @Override
    public boolean isConstrained(NetworkState networkState) {
        // Below API 24 the roaming flag is ignored, so any connected network satisfies the
        // constraint and each check writes a debug log. From API 24 on, the network must be
        // connected and also not roaming.
        if (Build.VERSION.SDK_INT < 24) {
            Logger.get().debug(TAG,
                    "Not-roaming network constraint is not supported before API 24, only checking for"
                            + " connected state.");
            return !networkState.isConnected;
        } else {
            return !(networkState.isConnected && networkState.isNotRoaming);
        }
    }
}
