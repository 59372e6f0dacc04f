/*
 * Decides whether a soft navigation bar is shown and how tall it is, in pixels.
 * hasSoftNavigationBar first checks whether the system offers a bar, using the framework config,
 * the emulator property and the menu key. Before API 33 it then checks vendor gesture settings,
 * and for an Activity the window's hide-navigation flag. getNavigationBarHeight relies on that
 * answer and combines the framework dimen with the display cutout's safe inset.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.reflect.Method;

public final class NavigationBarUtils {
    /**
     * Value of qemu.hw.mainkeys, read once by reflection; it stays null if the lookup is
     * unavailable or fails.
     */
    public static final String emulatorKeysProp;

    static {
        String value = null;
        try {
            ReflectiveSystemProperties.initReflection();
            Method m = ReflectiveSystemProperties.getMethod;
            if (m != null) {
                try {
                    value = (String) m.invoke(null, "qemu.hw.mainkeys");
                } catch (Exception ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        emulatorKeysProp = value;
    }

    /**
     * Returns 0 when no bar is visible; otherwise the larger of the system dimen and the cutout
     * inset, e.g. dimen 126 and inset 0 give 126.
     */
    public static final int getNavigationBarHeight(Context ctx) {
        if (!hasSoftNavigationBar(ctx)) {
            return 0;
        }
        int safeInset = 0;
        if (DeviceChecks.isSdkAtLeast29()) {
            DisplayCutout cutout = ScreenUtils.getDisplay(ctx).getCutout();
            if (cutout != null) {
                // Tablets keep the bar at the bottom; on phones it follows rotation, with 1 (90°)
                // giving the right edge and 3 (270°) the left.
                if (StatusBarCompat.isTablet(ctx)) {
                    safeInset = cutout.getSafeInsetBottom();
                } else {
                    int rotation = ScreenUtils.getDisplay(ctx).getRotation();
                    if (rotation == 1) {
                        safeInset = cutout.getSafeInsetRight();
                    } else if (rotation == 3) {
                        safeInset = cutout.getSafeInsetLeft();
                    } else {
                        safeInset = cutout.getSafeInsetBottom();
                    }
                }
            }
        }
        // The dimen name depends on orientation; if the framework lacks it, the height is 0 and
        // only the inset counts.
        String dimenName = ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? "navigation_bar_height" : "navigation_bar_height_landscape";
        Resources res = ctx.getResources();
        Integer resIdObj = ResourceUtils.findResourceId(res, dimenName, "dimen", "android");
        int resId = resIdObj != null ? resIdObj : 0;
        int height = resId != 0 ? res.getDimensionPixelSize(resId) : 0;
        return Math.max(height, safeInset);
    }

    /**
     * Returns true only when a bar exists, is not hidden by a vendor gesture setting, and is not
     * hidden by the Activity's system UI flags.
     */
    public static final boolean hasSoftNavigationBar(Context ctx) {
        Resources res = ctx.getResources();
        Integer resIdObj = ResourceUtils.findResourceId(res, "config_showNavigationBar", "bool", "android");
        boolean found;
        if (resIdObj == null) {
            found = false;
        } else {
            found = resIdObj != 0;
        }
        boolean hasNavBar = found;
        if (hasNavBar) {
            hasNavBar = res.getBoolean(resIdObj);
            // The emulator property overrides the framework config: "1" means hardware keys and no
            // bar, "0" forces a bar, and other values leave the config as it is.
            String emu = emulatorKeysProp;
            if (emu != null) {
                if ("1".equals(emu)) {
                    hasNavBar = false;
                } else if ("0".equals(emu)) {
                    hasNavBar = true;
                }
            }
        } else if (ViewConfiguration.get(ctx).hasPermanentMenuKey()) {
            hasNavBar = false;
        } else {
            hasNavBar = true;
        }
        if (!hasNavBar) {
            return false;
        }

        // Determine if navigation bar is hidden (gesture-based or disabled)
        boolean hiddenByGesture;
        // Vendor gesture settings are only consulted below API 33; from 33 on the bar counts as
        // not gesture-hidden.
        if (!DeviceChecks.isSdkAtLeast33()) {
            if (DeviceChecks.isSamsung()) {
                int val = Settings.Global.getInt(ctx.getContentResolver(),
                        "navigationbar_hide_bar_enabled", 0);
                hiddenByGesture = val != 0;
            } else if (DeviceChecks.isMiuiNotGo()) {
                int val = Settings.Global.getInt(ctx.getContentResolver(),
                        "force_fsg_nav_bar", 0);
                hiddenByGesture = val != 0;
            } else {
                AppConfig cfg = AppConfig.getInstance();
                // The EMUI version is looked up once and cached in the shared AppConfig; absence
                // is stored as "", so later calls skip the lookup.
                if (cfg.emuiVersion == null) {
                    String emui = ReflectiveSystemProperties.getString("ro.build.version.emui", null);
                    if (emui == null) {
                        emui = "";
                    }
                    cfg.emuiVersion = emui;
                }
                boolean isEmui = !cfg.emuiVersion.isEmpty() && !DeviceChecks.isGoEdition();
                if (isEmui) {
                    int val = Settings.Global.getInt(ctx.getContentResolver(),
                            "navigationbar_is_min", 0);
                    hiddenByGesture = val != 0;
                } else if (DeviceChecks.isVivo() || DeviceChecks.isOppoOrRealme()) {
                    int val = Settings.Secure.getInt(ctx.getContentResolver(),
                            "navigation_gesture_on", 0);
                    hiddenByGesture = val != 0;
                } else {
                    hiddenByGesture = false;
                }
            }
        } else {
            hiddenByGesture = false;
        }

        boolean visible = !hiddenByGesture;
        // Non-Activity contexts, or an Activity without a window, skip this check and use only the
        // gesture result.
        if (!hiddenByGesture && ctx instanceof Activity) {
            Window window = ((Activity) ctx).getWindow();
            if (window != null) {
                ViewGroup decor = (ViewGroup) window.getDecorView();
                int sysUiFlags = decor.getSystemUiVisibility();
                boolean hideNavFlag = (sysUiFlags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
                visible = !hideNavFlag;
            }
        }
        return visible;
    }
}
