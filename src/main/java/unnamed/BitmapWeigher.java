/*
 * Weighs drawable cache entries for a trimmable LRU cache, charging bitmap-backed entries by their
 * pixel memory and others by a fixed estimate; removal needs no cleanup.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BitmapWeigher extends TrimmableLruCache {

    public BitmapWeigher(final int cacheSize) {
        super(cacheSize);
    }

    @Override // TrimmableLruCache
    public int sizeOf(final Object key, final Object value) {
        // KB
        final Drawable drawable = (Drawable) value;
        final Bitmap bitmap = (drawable instanceof BitmapDrawable)
                ? ((BitmapDrawable) drawable).getBitmap() : null;
        final float byteCount;
        final float rows;
        if (null != bitmap) {
            byteCount = bitmap.getRowBytes();
            rows = bitmap.getHeight();
        } else {
            // Without a bitmap, the entry is charged as a square 48 dp on each side at 4 bytes per
            // pixel.
            rows = ScreenUtils.dpToPxInt(48);
            byteCount = (float) 4 * rows;
        }
        // Example: 100 rows of 400 bytes give 40000 / 1024 = 39.06, plus 0.5, truncated to 39.
        return (int)((rows * byteCount / 1024.0f) + 0.5f);
    }

    @Override // TrimmableLruCache
    public void entryRemoved(final boolean evicted, final Object key, final Object oldValue, final Object newValue) {
    }
}
