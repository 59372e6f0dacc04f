/*
 * Resource helpers that read a theme attribute by its name and convert dp to pixels.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public final class ResUtil
{
    /**
     * Resolves the attribute by name in the window's package and returns TypedValue.data. Returns
     * -1 when there is no theme or no such attribute, and 0 when the attribute is not set in the
     * theme. A resolved value of -1, such as opaque white, looks the same as not found.
     */
    public static int getThemeAttr(blBaseGgFrgWnd window, String name)
    {
        Resources.Theme theme = window.getTheme();
        if (theme != null) {
            TypedValue stash = new TypedValue();
            int id = window.getResources().getIdentifier(name, "attr", window.getPackageName());
            if (id != 0) {
                theme.resolveAttribute(id, stash, true);
                return stash.data;
            }
        }

        return -1;
    }

    public static int dpToPx(Context context, int dp)
    {
        // Scales by display density and truncates; for example, 3 dp at density 1.5 gives 4.5,
        // returned as 4.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
}
