/*
 * Base for controllers that each watch one device condition through a ConstraintTracker and tell a
 * WorkConstraintsTracker which work specs that condition blocks. replaceWorkSpecs keeps the ids of
 * specs that need the condition, registers or unregisters with the tracker, and notifies;
 * onStateChanged caches each new reading and notifies again. Notifying reports either all ids as
 * not met, or only the ids passing areAllConstraintsMet, while holding the
 * WorkConstraintsTracker's lock.
 */
package app.work.constraints;

import app.work.storage.WorkSpec;

import constraint.ConstraintListener;
import constraint.WorkConstraintsCallback;
import constraint.WorkConstraintsTracker;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import trackers.ConstraintTracker;

public abstract class ConstraintController<T> implements ConstraintListener<T> {

    public final List<String> workSpecIds = new ArrayList<>();
    public ConstraintTracker<T> tracker;

    public ConstraintController.ConstraintCallback listener;
    /**
     * Last reading received from the tracker; it stays null until the first update, and null is
     * treated as constrained.
     */
    public T value;
    public ConstraintController(ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    public void replaceWorkSpecs(List<WorkSpec> workSpecs) {
        workSpecIds.clear();
        for (WorkSpec workSpec : workSpecs) {
            if (requiresConstraint(workSpec)) {
                workSpecIds.add(workSpec.id);
            }
        }
        if (workSpecIds.isEmpty()) {
            tracker.removeListener(this);
        } else {
            // Register with the tracker; the first listener reads the initial state and starts tracking
            ConstraintTracker<T> currentTracker = tracker;
            synchronized (currentTracker.lock) {
                // Only a newly added listener goes on, so a repeat registration does not restart
                // tracking or replay the state.
                if (currentTracker.listeners.add(this)) {
                    if (currentTracker.listeners.size() == 1) {
                        currentTracker.currentState = currentTracker.getInitialState();
                        Logger.get()
                                .debug(ConstraintTracker.TAG,
                                String.format("%s: initial state = %s",
                                        currentTracker.getClass().getSimpleName(), currentTracker.currentState));
                        currentTracker.startTracking();
                    }
                    // Seeds value with the tracker's current state right away instead of waiting
                    // for the next change; this call notifies too, and the call after the block
                    // notifies once more.
                    onStateChanged(currentTracker.currentState);
                }
            }
        }
        notifyCallback();
    }

    public final void notifyCallback() {
        if (workSpecIds.isEmpty() || listener == null) {
            return;
        }
        // Example: a BatteryNotLowController with no reading yet, or with false, reports every
        // tracked id as not met; with true, it reports only the ids whose constraints are all met.
        if (value == null || isConstrained(value)) {
            // The listener has to be a WorkConstraintsTracker; any other ConstraintCallback
            // implementation makes this cast throw ClassCastException.
            WorkConstraintsTracker constraintsTracker = (WorkConstraintsTracker) listener;
            synchronized (constraintsTracker.lock) {
                WorkConstraintsCallback callback = constraintsTracker.callback;
                if (callback != null) {
                    callback.onAllConstraintsNotMet(workSpecIds);
                }
            }
        } else {
            WorkConstraintsTracker constraintsTracker = (WorkConstraintsTracker) listener;
            synchronized (constraintsTracker.lock) {
                ArrayList<String> metIds = new ArrayList<>();
                for (String id : workSpecIds) {
                    if (constraintsTracker.areAllConstraintsMet(id)) {
                        Logger.get().debug(WorkConstraintsTracker.TAG, String.format("Constraints met for %s", id));
                        metIds.add(id);
                    }
                }
                WorkConstraintsCallback callback = constraintsTracker.callback;
                if (callback != null) {
                    callback.onAllConstraintsMet(metIds);
                }
            }
        }
    }

    @Override
    public void onStateChanged(T newValue) {
        this.value = newValue;
        notifyCallback();
    }

    public abstract boolean requiresConstraint(WorkSpec workSpec);

    public abstract boolean isConstrained(T value);

    /** Receives this controller's constraint state changes. */
    public interface ConstraintCallback {}
}
