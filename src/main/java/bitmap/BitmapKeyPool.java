/*
 * Declares a pool that stores and hands out bitmaps by width, height and config, with string keys
 * and removal of the last entry.
 */
package bitmap;

import android.graphics.Bitmap;

public interface BitmapKeyPool {
    /**
     * Always 0, because defaultSize returns 0.
     */
    int DEFAULT_SIZE = defaultSize();

    static int defaultSize() {
        return 0;
    }

    Bitmap get(int width, int height, Bitmap.Config config);

    String getKey(int width, int height, Bitmap.Config config);

    String keyOf(Bitmap bitmap);

    void put(Bitmap bitmap);

    Bitmap removeLast();
}
