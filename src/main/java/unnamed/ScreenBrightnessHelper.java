/*
 * Reads screen-brightness limits and power state from PowerManager, largely through reflection,
 * and caches the lookups in static fields. initMethods, guarded by methodsInitialized, resolves
 * the getters for the minimum, maximum and default brightness settings, plus
 * getBrightnessConstraint on SDK 30 and up. It reports each lookup that fails and leaves that
 * field null. getBrightnessLevel prefers the constraint method's float for a rule and otherwise
 * uses values from the shared Converters. The class also caches whether automatic brightness is
 * available and checks battery-optimisation exemption.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.lang.reflect.Method;

public final class ScreenBrightnessHelper {
    /**
     * Cached answer of isAutoBrightnessAvailable; null until it is first asked.
     */
    public static Boolean autoBrightnessAvailable;
    public static Method brightnessConstraintMethod;
    public static Method defaultBrightnessMethod;
    public static Method maxBrightnessMethod;
    public static Method minBrightnessMethod;
    /**
     * Set by the first initMethods call. The Method fields are null before that call, and stay
     * null afterwards for any lookup that failed.
     */
    public static boolean methodsInitialized;

    public static void reportLookupFailure(Exception ex, String methodName) {
        BaseApp.AppAccess.reportException(StringConcat.concat("failed to find PowerManager.", methodName, "() method"), ex);
    }

    public static int getMaxBrightness() {
        return ((Number)Converters.listConverter.getValue()).intValue();
    }

    public static int getMinBrightness() {
        return ((Number)Converters.floatConverter.getValue()).intValue();
    }

    public static int getDefaultBrightness() {
        return ((Number)Converters.intConverter.getValue()).intValue();
    }

    public static float getBrightnessLevel(CoreApp icontext, int rule) {
        initMethods();
        float v = 0.0f;
        // Rule 2 takes the minimum, 1 the maximum and 0 the default; any other rule keeps 0 as the
        // fallback.
        switch (rule) {
            case 2:
                v = getMinBrightness();
                break;
            case 1:
                v = getMaxBrightness();
                break;
            case 0:
                v = getDefaultBrightness();
                break;
        }
        // When the constraint method was resolved, its result for the same rule wins; a thrown
        // call or a null result falls back to v.
        if (brightnessConstraintMethod != null) {
            try {
                PowerManager powerManager = getPowerManager(icontext);
                Float ret = (Float)brightnessConstraintMethod.invoke(powerManager, rule);
                if (ret != null)
                    return ret;
            } catch (Exception e) {
                // ignore
            }
        }
        return v;
    }

    public static PowerManager getPowerManager(Context context) {
        return (PowerManager) context.getSystemService("power");
    }

    public static int getConstraintValue() {
        return ((Number)Converters.mapConverter.getValue()).intValue();
    }

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager powerManager = getPowerManager(context);
        if (powerManager == null)
            return false;
        boolean ret = false;
        try {
            String pkgName = context.getPackageName();
            ret = powerManager.isIgnoringBatteryOptimizations(pkgName);
        } catch (Throwable th) {
            // some devices throw here; treat as not ignoring
        }
        return ret;
    }

    public static boolean isAutoBrightnessAvailable(Context context) {
        // Evaluated once and cached. A null result from the framework boolean resource counts as
        // unavailable.
        if (autoBrightnessAvailable == null) {
            Boolean res = ResourceUtils.getBooleanResource(context, "android", "config_automatic_brightness_available", true);
            autoBrightnessAvailable = (res == null || !res.booleanValue()) ? Boolean.FALSE : Boolean.TRUE;
        }
        return autoBrightnessAvailable.booleanValue();
    }

    public static void initMethods() {
        if (!methodsInitialized) {
            // The flag is set before the lookups, so a failed lookup is reported once and never
            // retried.
            methodsInitialized = true;
            Class<PowerManager> pmCls = PowerManager.class;
            try {
                minBrightnessMethod = pmCls.getMethod("getMinimumScreenBrightnessSetting", new Class[0]);
            } catch (Exception e) {
                reportLookupFailure(e, "getMinimumScreenBrightnessSetting");
            }
            try {
                maxBrightnessMethod = pmCls.getMethod("getMaximumScreenBrightnessSetting", new Class[0]);
            } catch (Exception e) {
                reportLookupFailure(e, "getMaximumScreenBrightnessSetting");
            }
            try {
                defaultBrightnessMethod = pmCls.getMethod("getDefaultScreenBrightnessSetting", new Class[0]);
            } catch (Exception e) {
                reportLookupFailure(e, "getDefaultScreenBrightnessSetting");
            }
            // getBrightnessConstraint is looked up only on SDK 30 (R) and up. For a target of 31
            // or higher the lookup goes through ReflectionUtils.getHiddenMethod; lower targets use
            // plain getMethod.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    if (DeviceChecks.isTargetAtLeast31(BaseApp.AppAccess.getInstance())) {
                        brightnessConstraintMethod = ReflectionUtils.getHiddenMethod(pmCls, "getBrightnessConstraint", Integer.TYPE);
                    } else {
                        brightnessConstraintMethod = pmCls.getMethod("getBrightnessConstraint", Integer.TYPE);
                    }
                } catch (Exception e) {
                    reportLookupFailure(e, "getBrightnessConstraint");
                }
            }
        }
    }
}
