/*
 * A DrawableTarget bound to a view of type T, returned by getView.
 */
package app.target;

import android.view.View;

public interface ViewTarget<T extends View> extends DrawableTarget {
    T getView();
}
