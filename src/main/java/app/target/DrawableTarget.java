/*
 * Load-lifecycle callbacks, each handing the target a placeholder drawable to show.
 */
package app.target;

import android.graphics.drawable.Drawable;

public interface DrawableTarget {
    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable placeholder);

    void onLoadCleared(Drawable placeholder);
}
