/*
 * Constraint controller for work specs whose required network type is UNMETERED, reading the
 * network-state tracker from Trackers.
 */
package app.work.constraints;

import android.content.Context;

import androidx.work.NetworkType;

import app.work.storage.WorkSpec;

import constraint.NetworkState;

import executor.TaskExecutor;

import trackers.Trackers;

public class UnmeteredNetworkController extends ConstraintController<NetworkState> {

    public UnmeteredNetworkController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public boolean requiresConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.UNMETERED;
    }

    @Override
    public boolean isConstrained(NetworkState networkState) {
        // There is no API-level branch here: on every version, a disconnected or metered network
        // blocks the specs.
        return !networkState.isConnected || networkState.isMetered;
    }
}
