/*
 * Looks up and reads resources by name, and builds a system Resources object localised to the
 * device's system locales. getArrayResourceId and getBooleanResource both resolve ids through
 * findResourceId, turning failures into 0 or null instead of exceptions. getLocalizedResources
 * caches its result in a volatile field guarded by a lock. getDisabledAlpha converts the theme's
 * disabled alpha into an integer alpha.
 */
package unnamed;

import android.app.LocaleManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.widget.TintTypedArray;
import androidx.core.content.res.ResourcesCompat;

public final class ResourceUtils {
    public static final Object lock;
    /**
     * Written once, inside the lock, and then reused; volatile makes the unlocked first check in
     * getLocalizedResources see a fully built object.
     */
    public static volatile Resources cachedResources;

    static {
        lock = new Object();
    }

    /**
     * Get the id of an array resource of the android package by its name.
     *
     * @param known_name Name of the resource
     * @return the resource id, or 0 if not found.
     */
    public static int getArrayResourceId(String known_name) {
        Context ctx = BaseApp.AppAccess.getInstance();
        Resources res = null;
        if (ctx != null && ctx.getResources() != null) {
            res = ctx.getResources();
        }

        Integer res_id = null;
        if (res != null) {
            res_id = ResourceUtils.findResourceId(res, known_name, "array", "android");
        }
        // getIdentifier returns 0 for an unknown name, so both a missing resource and a failed
        // lookup give 0.
        if (res_id == null) {
            return 0;
        }

        return res_id;
    }

    public static Integer findResourceId(Resources res, String res_name, String res_type, String package_name) {
        try {
            // Returns 0 when the name is unknown, and null only when the lookup throws.
            return res.getIdentifier(res_name, res_type, package_name);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Reads a boolean resource of the given package.
     *
     * @param ctx          Context
     * @param package_name Resource Package Name
     * @param known_name   Name of the resource
     * @param verbose      true to write debug info in log
     * @return Value if found; or null.
     */
    public static Boolean getBooleanResource(Context ctx, String package_name, String known_name, boolean verbose) {
        Resources res = null;
        if (ctx != null && ctx.getResources() != null) {
            // The android package resolves through the app's own Resources, while other packages
            // need their own Resources from the package manager; a failure there leaves res null.
            if ("android".equals(package_name)) {
                res = ctx.getResources();
            } else {
                try {
                    res = PackageHelper.getPackageManager(ctx).getResourcesForApplication(package_name);
                } catch (Exception e) {
                }
            }
        }
        if (res == null) {
            if (verbose) {
                Logger2.logText(ctx, "failed to find resource of ".concat(package_name));
            }
            return null;
        }
        Integer _res_id = ResourceUtils.findResourceId(res, known_name, "bool", package_name);
        // Null and 0 both mean there is no such resource.
        int res_id = _res_id == null ? 0 : _res_id.intValue();
        if (res_id != 0) {
            try {
                return res.getBoolean(res_id);
            } catch (Exception e) {
                BaseApp.AppAccess.reportException("failed to get value from ".concat(known_name), e);
                return null;
            }
        } else {
            if (verbose) {
                Logger2.logText(ctx, "failed to find resource id " + known_name + " from " + package_name);
            }
        }
        return null;
    }

    /**
     * Returns the system resources, configured with the system locales when they are available.
     */
    public static Resources getLocalizedResources() {
        Resources sysResources = Resources.getSystem();
        Context ctx = BaseApp.AppAccess.getInstance();
        if (ctx != null && LocaleSupport.isLocaleConfigEnabled(ctx)) {
            // Double-checked locking: the second test keeps two threads from building the object
            // twice. Whatever the first caller builds is kept, so later locale changes are not
            // picked up, and when no LocaleManager is available the plain system resources are
            // cached.
            if (cachedResources == null) {
                synchronized (lock) {
                    if (cachedResources == null) {
                        Object lmObj = ctx.getSystemService(StringFormatter.getLocaleManagerClass());
                        LocaleManager lm = CompatUtils.toLocaleManager(lmObj);
                        if (lm != null) {
                            final Configuration configuration = new Configuration(sysResources.getConfiguration());
                            configuration.setLocales(lm.getSystemLocales());
                            sysResources = new Resources(sysResources.getAssets(), sysResources.getDisplayMetrics(), configuration);
                        }
                        cachedResources = sysResources;
                    }
                }
            }
            sysResources = cachedResources;
        }
        return sysResources;
    }

    public static int getDisabledAlpha(Context context) {
        float disabledAlpha =
                ResourcesCompat.getFloat(
                        context.getResources(), androidx.appcompat.R.dimen.abc_disabled_alpha_material_light);

        // the theme's own disabled alpha takes precedence
        TintTypedArray appearance = ColorRes.obtainTypedArray(context, android.R.attr.disabledAlpha);
        if (appearance != null) {
            try {
                disabledAlpha = appearance.getWrappedTypeArray().getFloat(0, disabledAlpha);
            } catch (Exception e) {
            } finally {
                // The typed array is recycled in finally, so it is released even when reading the
                // float fails.
                appearance.recycle();
            }
        }

        // Scales the 0..1 float to an alpha integer, adding 0.5 to round; e.g. 0.38 gives 97.28 +
        // 0.5 = 97.78, truncated to 97.
        return (int) (disabledAlpha * 256f + 0.5f);
    }
}
