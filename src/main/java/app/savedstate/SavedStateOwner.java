package app.savedstate;

import androidx.savedstate.SavedStateRegistry;

import app.lifecycle.LifecycleHolder;

/**
 * Exposes a lifecycle together with the registry whose state is saved across recreation.
 */
public interface SavedStateOwner extends LifecycleHolder {
    SavedStateRegistry getSavedStateRegistry();
}
