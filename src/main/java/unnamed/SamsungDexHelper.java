/*
 * Detects through reflection whether the "desktopmode" system service reports an enabled state.
 * isSupported runs a one-time probe, only when DeviceChecks passes and the SDK is N or higher, and
 * caches the service's state object and its getEnabled method. isDesktopMode needs that probe to
 * have succeeded, then reads a fresh state and compares its getEnabled() value with the state
 * class's ENABLED field.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public final class SamsungDexHelper {

    /**
     * Set before the probe runs, so the probe is tried once per process even when it fails.
     */
    public static boolean initialized;

    /**
     * getEnabledMethod and desktopModeState only record that the probe succeeded; isDesktopMode
     * looks both up again.
     */
    public static Method getEnabledMethod;

    public static Object desktopModeState;

    /**
     * Samsung DeX is supported when the device looks like a Samsung and the
     * runtime SDK exposes the desktop mode reflection surface we depend on.
     */
    public static boolean isSupported(Context context) {
        boolean supported = DeviceChecks.isSamsung()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

        if (supported && !initialized) {
            initialized = true;
            Object manager = context.getApplicationContext().getSystemService("desktopmode");

            if (manager != null) {
                try {
                    Object state = manager.getClass()
                            .getDeclaredMethod("getDesktopModeState").invoke(manager);
                    desktopModeState = state;
                    Class<?> stateClass = state.getClass();
                    getEnabledMethod = stateClass.getDeclaredMethod("getEnabled");
                    // Reading ENABLED makes the probe fail now if the field is absent; the value
                    // itself is discarded.
                    stateClass.getDeclaredField("ENABLED").getInt(stateClass);
                } catch (Throwable t) {
                    DiagnosticLog.logInfo(context, "Samsung DeX IsDesktopMode() not supported due to " + t.getMessage());
                }
            }
        }

        // A failed probe leaves the method or the state null and initialized true, so this stays
        // false for the rest of the process.
        return supported && getEnabledMethod != null && desktopModeState != null;
    }

    /**
     * Reads the state of the "desktopmode" system service by reflection and
     * compares its getEnabled() value against its ENABLED constant.
     */
    public static boolean isDesktopMode(Context context) {
        if (isSupported(context)) {
            Object manager = context.getApplicationContext().getSystemService("desktopmode");

            if (manager != null) {
                try {
                    // A new state object is fetched on every call instead of the cached one, so
                    // changes are seen; any reflection error is reported and gives false.
                    Object desktopModeState = manager.getClass()
                            .getDeclaredMethod("getDesktopModeState").invoke(manager);
                    Class<?> desktopModeStateClazz = desktopModeState.getClass();
                    Method getEnabledMtd = desktopModeStateClazz.getDeclaredMethod("getEnabled");
                    int enabledState = (Integer) getEnabledMtd.invoke(desktopModeState);
                    int enabledFlag = desktopModeStateClazz.getDeclaredField("ENABLED").getInt(desktopModeStateClazz);
                    if (enabledState == enabledFlag) {
                        return true;
                    }
                } catch (Throwable t) {
                    BaseApp.AppAccess.reportException("Samsung DeX IsDesktopMode()", t);
                }
            }
        }

        return false;
    }
}
