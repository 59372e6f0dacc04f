/*
 * Resolves the action bar height in pixels from the context's theme. It tries the app's
 * actionBarSize attribute first, then the platform one, and returns 0 if neither resolves.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class ActionBarUtils {

    public static int getActionBarHeight(android.content.Context activity) {
        int resId = R.attr.actionBarSize;
        int result = 0;
        Resources.Theme theme = activity.getTheme();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        TypedValue tv = new TypedValue();
        if (theme.resolveAttribute(resId, tv, true)) {
            result = TypedValue.complexToDimensionPixelSize(tv.data, dm);
        }
        // The platform attribute is used only when the first lookup gave 0, because it was
        // unresolved or had zero size.
        if (result == 0 && theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            result = TypedValue.complexToDimensionPixelSize(tv.data, dm);
        }
        return result;
    }
}
