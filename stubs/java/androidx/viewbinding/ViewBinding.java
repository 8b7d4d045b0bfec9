// Stand-in for androidx.viewbinding.ViewBinding (the view-binding runtime is not served by the registry).
package androidx.viewbinding;

import android.view.View;

/** A generated binding: holds the views of one layout, starting at its root. */
public interface ViewBinding {
    View getRoot();
}
