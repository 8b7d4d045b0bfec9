/*
 * Implements BitmapTracker with empty add and remove hooks and a contains that reports false for
 * every bitmap; the single stateless INSTANCE can be shared anywhere.
 */
package bitmap;

import android.graphics.Bitmap;

public final class NoOpBitmapTracker implements BitmapTracker {
    public static final NoOpBitmapTracker INSTANCE = new NoOpBitmapTracker();

    @Override
    public void onAdd(Bitmap bitmap, boolean dirty) {
    }

    @Override
    public void onRemove(Bitmap bitmap) {
    }

    @Override
    public boolean contains(Bitmap bitmap) {
        return false;
    }
}
