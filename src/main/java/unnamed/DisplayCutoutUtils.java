/*
 * Small static helpers. One adds an inset and an offset to a dimension and subtracts the opposite
 * inset, e.g. 100 + 20 - 8 + 4 = 116; the other sets a window's display cutout mode.
 */
package unnamed;

import android.view.WindowManager;

public final class DisplayCutoutUtils {
	public static int addOffsets(int dimen, int insets, int opposingInset, int offset) {
		return dimen + insets - opposingInset + offset;
	}

	public static void setDisplayCutoutMode(WindowManager.LayoutParams layoutParams,
			int displayCutoutMode) {
		layoutParams.layoutInDisplayCutoutMode = displayCutoutMode;
	}
}
