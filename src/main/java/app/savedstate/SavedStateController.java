/*
 * Drives a SavedStateRegistry owned by this controller. performRestore, called once while the
 * owner's lifecycle is still INITIALIZED, records the restored bundle and attaches lifecycle
 * observers; performSave later writes every provider's state back. Both use the same bundle key,
 * so what one save writes, the next restore reads.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistry$1;

import app.linkedmap.LinkedEntryMap;

import java.util.Map;

public final class SavedStateController {
    public final SavedStateRegistry registry;
    public final SavedStateOwner    owner;

    public SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        this.registry = new SavedStateRegistry();
    }

    public void performSave(Bundle data) {
        SavedStateRegistry registry = this.registry;
        Bundle components = new Bundle();

        // Restored entries not yet taken are carried over, and providers written afterwards
        // replace any entry with the same key.
        Bundle savedState = registry.mRestoredState;
        if (savedState != null) {
            components.putAll(savedState);
        }

        LinkedEntryMap<String, SavedStateRegistry.SavedStateProvider> componentsMap = registry.mComponents;
        LinkedEntryMap.ListenerIterator iterator = componentsMap.createListIterator();
        while (iterator.hasNext()) {
            Map.Entry<String, SavedStateRegistry.SavedStateProvider> entry = (java.util.Map.Entry<String, SavedStateRegistry.SavedStateProvider>) iterator.next();
            components.putBundle(entry.getKey(), entry.getValue().saveState());
        }

        data.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }

    public void performRestore(Bundle savedState) {
        Lifecycle lifecycle = this.owner.getLifecycle();
        // Any later lifecycle state throws, and mRestored makes a second call during INITIALIZED
        // throw too.
        if (lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED) {
            lifecycle.addObserver(new Recreator(this.owner));
            SavedStateRegistry registry = this.registry;
            if (registry.mRestored) {
                throw new IllegalStateException("SavedStateRegistry was already restored.");
            }
            else {
                // A null bundle leaves mRestoredState as it was but still marks the registry
                // restored.
                if (savedState != null) {
                    registry.mRestoredState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
                }

                lifecycle.addObserver(new SavedStateRegistry$1(registry));
                registry.mRestored = true;
            }
        }
        else {
            throw new IllegalStateException("Restarter must be created only during owner\'s initialization stage");
        }
    }
}
