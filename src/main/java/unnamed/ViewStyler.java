package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Drawing helpers for shortcut icons.
 */
public final class ViewStyler {
    private ViewStyler() {
    }

    /**
     * Whether the view takes focus and long clicks itself; clickable true makes it take clicks,
     * false leaves it as it is. With all false a row's checkbox takes no focus, so the row still
     * gets its own clicks, but stays clickable, so a touch on the box still toggles it.
     */
    public static void applyStyle(View view, boolean focusable, boolean clickable, boolean longClickable) {
        view.setFocusable(focusable);
        if (clickable) {
            view.setClickable(true);
        }
        view.setLongClickable(longClickable);
    }

    /** Draws the drawable into a bitmap of the launcher's large icon size; null when that fails. */
    public static Bitmap drawableToBitmap(Context context, Drawable drawable) {
        try {
            final int size = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
            final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, size, size);
            drawable.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }
}
