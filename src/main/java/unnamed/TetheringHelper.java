/*
 * Answers whether tethering can be offered and whether the device roams, using lazily filled
 * static caches. resolveTetheringCallbacks, resolveTetheringMethods and resolveTetherRegexes each
 * set their flag before doing any work, so a repeated call does nothing and a failed lookup stays
 * null for good. isTetheringAvailable layers a system property, a global setting, a user
 * restriction, the USB, Wi-Fi and Bluetooth tether regex arrays and the upstream type list; before
 * Android N it instead asks the hidden isTetheringSupported through reflection. The roaming checks
 * read the platform directly and map failures to false.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.UserManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class TetheringHelper {
    public static boolean callbackResolved;
    public static Class<?> startTetheringCallbackClass;
    public static Method startTetheringMethod;
    public static Method stopTetheringMethod;

    /**
     * On Android P and later the active network counts as roaming when it lacks
     * NET_CAPABILITY_NOT_ROAMING, and no active network gives false. An exception there falls
     * through to the older NetworkInfo check, which is the only path below P.
     */
    public static boolean isRoaming(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService("connectivity");
        if (connMgr == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Network activeNet = connMgr.getActiveNetwork();
                if (activeNet != null) {
                    NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(activeNet);
                    return capabilities != null && !capabilities.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
                }
                return false;
            } catch (Exception ignored) {
            }
        }

        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isRoaming();
    }

    public static void resolveTetheringCallbacks() {
        if (!callbackResolved) {
            // The flag is set first, so a later call does nothing even when every lookup below
            // failed.
            callbackResolved = true;

            try {
                startTetheringCallbackClass = ConnectivityManager.OnStartTetheringCallback.class;
            } catch (Exception ignored) {
                Logger2.logText(BaseApp.AppAccess.getInstance(), "no ConnectivityManager#OnStartTetheringCallback class");
            }
            // startTethering takes the callback type as its third parameter, so it is looked up
            // only when that class was found; stopTethering is looked up on its own.
            if (startTetheringCallbackClass != null) {
                try {
                    startTetheringMethod = ConnectivityManager.class.getMethod(
                            "startTethering", int.class, boolean.class,
                            startTetheringCallbackClass);
                } catch (Exception ignored) {
                    Logger2.logText(BaseApp.AppAccess.getInstance(), "no startTethering method");
                }
            }
            try {
                stopTetheringMethod = ConnectivityManager.class.getMethod("stopTethering", int.class);
            } catch (Exception ignored) {
                Logger2.logText(BaseApp.AppAccess.getInstance(), "no stopTethering method");
            }
        }
    }

    public static boolean methodsResolved;
    public static Method getTetheredIfacesMethod;
    public static Method getTetherableIfacesMethod;
    public static Method getTetherableWifiRegexsMethod;
    public static Method getTetherableBluetoothRegexsMethod;
    public static Method setUsbTetheringMethod;
    public static Method getTetherableUsbRegexsMethod;
    public static Method getTetheringErroredIfacesMethod;
    public static Method isTetheringSupportedMethod;
    public static boolean usbSetterResolved;

    // Looks up hidden ConnectivityManager tethering APIs by reflection, once.
    public static void resolveTetheringMethods() {
        if (methodsResolved) {
            return;
        }
        // Set before the lookups, so each missing method is tried once and then left null; callers
        // test each field for null before invoking it.
        methodsResolved = true;

        try {
            getTetheredIfacesMethod = ConnectivityManager.class.getMethod("getTetheredIfaces");
        } catch (Exception ignored) {
        }
        try {
            getTetherableIfacesMethod = ConnectivityManager.class.getMethod("getTetherableIfaces");
        } catch (Exception ignored) {
        }
        try {
            getTetherableUsbRegexsMethod = ConnectivityManager.class.getMethod("getTetherableUsbRegexs");
        } catch (Exception ignored) {
        }
        try {
            getTetherableWifiRegexsMethod = ConnectivityManager.class.getMethod("getTetherableWifiRegexs");
        } catch (Exception ignored) {
        }
        try {
            getTetherableBluetoothRegexsMethod = ConnectivityManager.class.getMethod("getTetherableBluetoothRegexs");
        } catch (Exception ignored) {
        }
        try {
            getTetheringErroredIfacesMethod = ConnectivityManager.class.getMethod("getTetheringErroredIfaces");
        } catch (Exception ignored) {
        }
        try {
            isTetheringSupportedMethod = ConnectivityManager.class.getMethod("isTetheringSupported");
        } catch (Exception ignored) {
        }
        try {
            ConnectivityManager.class.getMethod("setUsbTethering", boolean.class);
        } catch (Exception ignored) {
        }
    }

    public static String[] tetherUsbRegexs;
    public static String[] tetherWifiRegexs;
    public static String[] tetherBluetoothRegexs;
    public static ArrayList upstreamTypes;
    public static boolean regexesResolved;

    // Reads the tethering configuration from the system's framework resources, once.
    public static void resolveTetherRegexes() {
        if (regexesResolved) {
            return;
        }
        regexesResolved = true;

        Context context = BaseApp.AppAccess.getInstance();
        int resId = ResourceUtils.getArrayResourceId("config_tether_usb_regexs");
        // A resource id of 0 means the name was not found; then, or when reading fails, the array
        // stays null, so every reader must accept null.
        if (resId != 0) {
            try {
                tetherUsbRegexs = context.getResources().getStringArray(resId);
            } catch (Exception ignored) {
                tetherUsbRegexs = null;
            }
        } else {
            tetherUsbRegexs = null;
        }
        resId = ResourceUtils.getArrayResourceId("config_tether_wifi_regexs");
        if (resId != 0) {
            try {
                tetherWifiRegexs = context.getResources().getStringArray(resId);
            } catch (Exception ignored) {
                tetherWifiRegexs = null;
            }
        } else {
            tetherWifiRegexs = null;
        }
        resId = ResourceUtils.getArrayResourceId("config_tether_bluetooth_regexs");
        if (resId != 0) {
            try {
                tetherBluetoothRegexs = context.getResources().getStringArray(resId);
            } catch (Exception ignored) {
                tetherBluetoothRegexs = null;
            }
        } else {
            tetherBluetoothRegexs = null;
        }

        int[] upstreamArr = null;
        ArrayList<Integer> upstreamTypeList = new ArrayList<>();
        resId = ResourceUtils.getArrayResourceId("config_tether_upstream_types");
        if (resId != 0) {
            try {
                upstreamArr = context.getResources().getIntArray(resId);
            } catch (Exception ignored) {
            }
        }
        if (upstreamArr != null) {
            for (int type : upstreamArr) {
                upstreamTypeList.add(type);
            }
        }
        // upstreamTypes always ends up a list, empty and never null when the resource is missing
        // or unreadable; its emptiness is what isTetheringAvailable checks.
        upstreamTypes = upstreamTypeList;
    }

    public static boolean isTetheringAvailable(ConnectivityManager connMgr) {
        // API level 36 and above always report no tethering.
        if (Build.VERSION.SDK_INT >= 36) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context context = BaseApp.AppAccess.getInstance();

            // ro.tether.denied set to "true" only changes the default; a tether_supported global
            // setting, when present, decides. For example, with the property "true" and no
            // setting, support becomes false and the method returns false.
            boolean support = !ReflectiveSystemProperties.getString("ro.tether.denied", "false").equals("true");
            UserManager userMgr = (UserManager) context.getSystemService(Context.USER_SERVICE);
            support = Settings.Global.getInt(context.getContentResolver(), "tether_supported",
                    support ? 1 : 0) != 0;
            // Also false when the UserManager is missing or the user may not configure tethering.
            if (support && userMgr != null && !userMgr.hasUserRestriction(UserManager.DISALLOW_CONFIG_TETHERING)) {
                String[] regexs = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    resolveTetherRegexes();
                    regexs = tetherUsbRegexs;
                } else {
                    resolveTetheringMethods();
                    if (getTetherableUsbRegexsMethod != null) {
                        try {
                            regexs = (String[]) getTetherableUsbRegexsMethod.invoke(connMgr);
                        } catch (Exception ignored) {
                        }
                    }
                }
                // When the USB regexes and the Wi-Fi regexes from listTetheredIfaces are both
                // judged empty, the Bluetooth regexes are the last chance; all three empty gives
                // false.
                if (FragmentTransactions.isEmptyArray(regexs) && FragmentTransactions.isEmptyArray(listTetheredIfaces(connMgr))) {
                    String[] bluetoothRegexs = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        resolveTetherRegexes();
                        bluetoothRegexs = tetherBluetoothRegexs;
                    } else {
                        resolveTetheringMethods();
                        if (getTetherableBluetoothRegexsMethod != null) {
                            try {
                                bluetoothRegexs = (String[]) getTetherableBluetoothRegexsMethod.invoke(connMgr);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    if (FragmentTransactions.isEmptyArray(bluetoothRegexs)) {
                        return false;
                    }
                }
                // With at least one interface kind configured, the answer rests on the upstream
                // type list; for example, USB regexes present but no upstream types gives false.
                return !ListUtil2.isNullOrEmpty(upstreamTypes);
            }
        } else {
            resolveTetheringMethods();
            // Before Android N only the hidden isTetheringSupported is consulted; a missing method
            // or a failed invoke falls through to false.
            if (isTetheringSupportedMethod != null) {
                try {
                    Boolean support = (Boolean) isTetheringSupportedMethod.invoke(connMgr);
                    return BooleanUtils.isTrue(support);
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }

    /**
     * Returns the Wi-Fi tether regex patterns, from resources on Android N and later or from the
     * hidden getTetherableWifiRegexs before; null when neither yields a value.
     */
    public static String[] listTetheredIfaces(ConnectivityManager connMgr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resolveTetherRegexes();
            return tetherWifiRegexs;
        }
        resolveTetheringMethods();
        if (getTetherableWifiRegexsMethod != null) {
            try {
                return (String[]) getTetherableWifiRegexsMethod.invoke(connMgr);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Reports whether data roaming is allowed as a setting, not whether the device roams now:
     * through TelephonyManager when DeviceChecks.isTargetAtLeast33 holds, otherwise from the
     * data_roaming global setting with 0 as default.
     */
    public static boolean isMobileDataRoaming(Context context) {
        try {
            if (DeviceChecks.isTargetAtLeast33(context)) {
                TelephonyManager telMgr = context.getSystemService(TelephonyManager.class);
                return telMgr.isDataRoamingEnabled();
            } else {
                int dataRoaming = Settings.Global.getInt(context.getContentResolver(),
                        "data_roaming", 0);
                return dataRoaming != 0;
            }
        } catch (Exception ignored) {
        }
        // Reached only after an exception, such as a null TelephonyManager, so failures read as
        // roaming not allowed.
        return false;
    }
}
