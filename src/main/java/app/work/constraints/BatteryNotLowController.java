/*
 * Constraint controller for work specs that require the battery not to be low. It reads the
 * battery-not-low tracker from Trackers, and a false reading blocks those specs.
 */
package app.work.constraints;

import android.content.Context;

import app.work.storage.WorkSpec;

import executor.TaskExecutor;

import trackers.Trackers;

public class BatteryNotLowController extends ConstraintController<Boolean> {

    public BatteryNotLowController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).batteryNotLowTracker);
    }

    @Override
    public boolean requiresConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresBatteryNotLow;
    }

    @Override
    public boolean isConstrained(Boolean status) {
        return !status;
    }
}
