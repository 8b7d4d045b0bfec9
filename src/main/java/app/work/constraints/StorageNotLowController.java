/*
 * Constraint controller for work specs that require storage not to be low. It reads the
 * storage-not-low tracker from Trackers, and a false reading blocks those specs.
 */
package app.work.constraints;

import android.content.Context;

import app.work.storage.WorkSpec;

import executor.TaskExecutor;

import trackers.Trackers;

public class StorageNotLowController extends ConstraintController<Boolean> {

    public StorageNotLowController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).storageNotLowTracker);
    }

    @Override
    public boolean requiresConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresStorageNotLow;
    }

    @Override
    public boolean isConstrained(Boolean status) {
        return !status;
    }
}
