package unnamed;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * The hidden Wi-Fi hotspot (tether) calls of WifiManager, found once by reflection, and its state
 * values (WifiManager.WIFI_AP_STATE_*).
 */
public final class WifiApHelper {
    public static final int AP_DISABLING = 10;
    public static final int AP_DISABLED = 11;
    public static final int AP_ENABLING = 12;
    public static final int AP_ENABLED = 13;
    /** The state when it cannot be read (WIFI_AP_STATE_FAILED). */
    public static final int UNKNOWN_STATE = 14;

    public static Method getWifiApStateMethod;
    public static Method setWifiApEnabledMethod;
    public static boolean initialized;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            getWifiApStateMethod = WifiManager.class.getMethod("getWifiApState");
        } catch (Exception e) {
        }
        try {
            setWifiApEnabledMethod = WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
        } catch (Exception e) {
        }
    }

    /** Turns the hotspot on or off with its saved configuration; false when that failed. */
    public static boolean setWifiApEnabled(WifiManager wm, boolean enabled) {
        init();
        if (setWifiApEnabledMethod == null) {
            return false;
        }
        try {
            return (Boolean) setWifiApEnabledMethod.invoke(wm, null, enabled);
        } catch (Exception e) {
            BaseApp.AppAccess.reportException("set wifi ap enabled", e);
            return false;
        }
    }
}
