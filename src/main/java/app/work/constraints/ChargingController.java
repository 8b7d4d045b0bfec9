/*
 * Constraint controller for work specs that require charging. It reads the charging tracker from
 * Trackers, and a false reading blocks those specs.
 */
package app.work.constraints;

import android.content.Context;

import app.work.storage.WorkSpec;

import executor.TaskExecutor;

import trackers.Trackers;

public class ChargingController extends ConstraintController<Boolean> {

    public ChargingController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).chargingTracker);
    }

    @Override
    public boolean requiresConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresCharging;
    }

    @Override
    public boolean isConstrained(Boolean status) {
        return !status;
    }
}
