/*
 * Reads single boolean theme attributes from a Context and caches whether dynamic color is
 * available. getBooleanAttr asks obtainTypedArray for a styled-attribute array built from the
 * shared one-slot attrBuffer, reads index 0, and recycles the array afterwards. Any failure along
 * the way yields the caller's default. Dynamic color availability is computed by DynamicColors
 * only on the first isDynamicColorAvailable call and is then served from enabledValue.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.color.DynamicColors;

public final class ColorRes {
    public static final int[] attrBuffer = new int[1];
    public static final LazyValue enabledValue;

    static {
        Producer<Boolean> initializer = new Producer<Boolean>() {
            @Override
            public Boolean invoke() {
                return DynamicColors.isDynamicColorAvailable();
            }
        };
        enabledValue = new LazyValue<>(initializer);
    }

    /**
     * Reads the attribute with the given resource id and answers true when the theme lacks it or
     * it can't be read.
     */
    public static final boolean isAttrEnabled(Context context) {
        return getBooleanAttr(context, 2130969334, true);
    }

    /** The theme's isLightTheme attribute; true when it can't be read. */
    public static final boolean isLightTheme(Context context) {
        return getBooleanAttr(context, androidx.appcompat.R.attr.isLightTheme, true);
    }

    public static final boolean isDynamicColorAvailable() {
        return (Boolean) enabledValue.getValue();
    }

    /**
     * Returns null when resolving fails, so callers must treat null as "use the default".
     */
    public static TintTypedArray obtainTypedArray(Context context, int i) {
        TintTypedArray tintTypedArray;
        int[] iArr = attrBuffer;
        // the shared attribute buffer is guarded by its own lock
        synchronized (iArr) {
            // Any context other than an Application or one of the two theme wrapper types is
            // swapped for its application context before attributes are resolved.
            if (!(context instanceof Application) && !(context instanceof ContextThemeWrapper) && !(context instanceof androidx.appcompat.view.ContextThemeWrapper)) {
                context = context.getApplicationContext();
            }
            iArr[0] = i;
            try {
                tintTypedArray = TintTypedArray.obtainStyledAttributes(context, null, iArr);
            } catch (Exception e) {
                // The lock is still released on this early return, because it leaves the
                // synchronized block.
                return null;
            }
        }
        return tintTypedArray;
    }

    /**
     * z is returned when the array can't be obtained, when getBoolean throws, or when the
     * attribute is absent.
     */
    public static final boolean getBooleanAttr(Context context, int i, boolean z) {
        boolean booleanAttr;
        TintTypedArray obtainTypedArray = obtainTypedArray(context, i);
        if (obtainTypedArray != null) {
            try {
                booleanAttr = obtainTypedArray.getBoolean(0, z);
            } catch (Exception e) {
                return z;
            } finally {
                // Runs on both the normal path and the exception path, so the array is recycled
                // even when z is returned early.
                obtainTypedArray.recycle();
            }
        } else {
            booleanAttr = z;
        }
        return booleanAttr;
    }
}
