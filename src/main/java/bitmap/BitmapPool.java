/*
 * Declares a bitmap pool that gives out clean or dirty bitmaps by size and config, takes them
 * back, and trims itself to a size.
 */
package bitmap;

import android.graphics.Bitmap;

public interface BitmapPool {
    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap getDirty(int width, int height, Bitmap.Config config);

    void put(Bitmap bitmap);

    void trimToSize(int size);
}
