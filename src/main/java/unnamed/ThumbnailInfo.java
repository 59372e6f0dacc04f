/*
 * Holds a thumbnail's width, height and key, plus a mutable Bitmap field that the constructor
 * leaves null.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ThumbnailInfo {
	public final int width, height;
	public final String key;
	public Bitmap thumbnail;

	public ThumbnailInfo(final String defTitle, int thumbWidth, int thumbHeight,
			String key) {
		width = thumbWidth;
		height = thumbHeight;
		this.key = key;
	}
}
