/*
 * Measures the display and window in pixels and converts between dp and px using a density cached
 * in static fields. Until initDensity runs, density stays 1 and dp equals px. getUsableSize
 * subtracts inset sums from the current window bounds, and getRealScreenSize reports the full
 * bounds. Each falls back to the Display from getDisplay on platforms below API 30, or when there
 * are no window metrics or no Activity. getSmallestWidthDp prefers the configuration value and
 * otherwise derives it from the real size.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.window.layout.WindowMetricsCalculator;

public final class ScreenUtils {

    /**
     * A value of 1 means unscaled, and both conversions return their input unchanged in that case.
     */
    public static float density = 1f;
    /**
     * Set even when reading the density failed, so later initDensity calls never retry.
     */
    public static boolean densityInitialized;

    public static void getUsableSize(Context ctx, Point point) {
        final WindowMetrics metrics = getCurrentWindowMetrics(ctx);
        if (metrics == null || !DeviceChecks.isSdkAtLeast30()) {
            final Display display = getDisplay(ctx);
            display.getSize(point);
            return;
        }

        // Insets are read ignoring visibility, so a hidden navigation bar still shrinks the usable
        // size.
        int type = WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout();
        Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(type);
        // Example: a 1080x2400 window whose insets sum to 0 horizontally and 232 vertically yields
        // 1080x2168.
        int width = insets.left + CompatHelper.getRightInset(insets);
        int height = SchedulerComponentFactory.getTop(insets) + insets.bottom;
        Rect window = metrics.getBounds();
        point.x = window.width() - width;
        point.y = window.height() - height;
    }

    public static float dpToPx(float dp) {
        if (density == 1f) {
            return dp;
        }
        return dp * density;
    }

    public static int dpToPxInt(int dp) {
        // Adds 0.5 and truncates, rounding half up for non-negative input: 10 dp at density 2.625
        // is 26.25, plus 0.5 is 26.75, giving 26.
        return (int)(dpToPx(dp) + 0.5f);
    }

    public static int pxToDp(float px) {
        if (density != 1f) {
            px /= density;
        }
        // Same half-up rounding: 100 px at density 3 is 33.33, which gives 33.
        return (int)(0.5f + px);
    }

    public static float getSmallestWidthDp(Context context) {
        int w = 0;
        try {
            Configuration config = context.getResources().getConfiguration();
            w = config.smallestScreenWidthDp;
        } catch (Throwable ignored) {}
        // A configuration value of 0, or a failure while reading it, falls through to computing
        // the width from the real screen size.
        if (w != 0) {
            return w;
        }
        Point point = new Point();
        getRealScreenSize(context, point);

        // The division uses the cached density, so initDensity must have run for the result to be
        // in dp.
        float width = point.x;
        if (density != 1f) {
            width /= density;
        }
        float height = point.y;
        if (density != 1f) {
            height /= density;
        }
        // Taking the smaller side makes the value the same in either orientation.
        return Math.min(width, height);
    }

    public static void getRealScreenSize(Context context, Point point) {
        // Only an Activity can be passed to computeCurrentWindowMetrics here, so other contexts
        // take the Display path.
        if (!DeviceChecks.isSdkAtLeast30() || !(context instanceof Activity)) {
            final Display display = getDisplay(context);
            display.getRealSize(point);
        } else {
            WindowMetricsCalculator calculator = WindowMetricsCalculator.Companion.getOrCreate();
            Rect bounds = calculator.computeCurrentWindowMetrics((Activity) context).getBounds();
            point.x = bounds.width();
            point.y = bounds.height();
        }
    }

    public static String rotationName(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_0:
                return "R_0";
            case Surface.ROTATION_90:
                return "R_90";
            case Surface.ROTATION_180:
                return "R_180";
            case Surface.ROTATION_270:
                return "R_270";
            default:
                return StringFormatter.joinWithNumber(rotation, "R_unknown(", ")");
        }
    }

    public static void initDensity(Context ctx) {
        final Context c = ctx;
        // Once the flag is set, every later call returns at once. A null context or null resources
        // return without setting it, so a later call can still initialize.
        if (c == null || densityInitialized) {
            return;
        }

        final Resources resources = c.getResources();
        if (resources == null) {
            return;
        }

        try {
            // If this throws, density keeps its previous value, 1 by default, but the flag below
            // is still set.
            density = resources.getDisplayMetrics().density;
        } catch (Exception ignored) {
        }
        densityInitialized = true;
    }

    public static Display getDisplay(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            try {
                // Context.getDisplay throws UnsupportedOperationException for a context that is
                // not tied to a display. That case and a null result both fall back to the window
                // manager's default display.
                Display disp = context.getDisplay();
                if (disp != null) {
                    return disp;
                }
            } catch (UnsupportedOperationException ignored) {}
        }

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // A missing window service becomes an exception instead of a null, so callers can use
            // the returned display directly.
            throw new UnsupportedOperationException("check why wm is null!");
        }
        return wm.getDefaultDisplay();
    }

    /**
     * Returns null below API 30, which sends getUsableSize down the Display path. An Activity uses
     * its own window manager, so the metrics describe that window.
     */
    private static WindowMetrics getCurrentWindowMetrics(Context context) {
        if (!DeviceChecks.isSdkAtLeast30()) {
            return null;
        }

        WindowManager wm;
        if (context instanceof Activity) {
            wm = ((Activity)context).getWindowManager();

        } else {
            wm = context.getSystemService(WindowManager.class);
        }
        return wm.getCurrentWindowMetrics();
    }

}
