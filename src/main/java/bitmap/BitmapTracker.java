/*
 * Declares hooks for bitmap additions and removals, plus a membership query.
 */
package bitmap;

import android.graphics.Bitmap;

public interface BitmapTracker {
    boolean contains(Bitmap bitmap);

    void onAdd(Bitmap bitmap, boolean dirty);

    void onRemove(Bitmap bitmap);
}
