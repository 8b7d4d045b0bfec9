/*
 * A ViewTarget that can also be told to clear itself.
 */
package app.target;

import android.view.View;

public interface LifecycleViewTarget<T extends View> extends ViewTarget<T> {
    void clear();
}
