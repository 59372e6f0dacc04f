/*
 * Answers platform and vendor questions. The API-level checks compare Build.VERSION.SDK_INT
 * against a version, and each target check also requires the app's target SDK from AppSdkInfo to
 * reach that version, so both must hold. The vendor, skin and Go checks read a system property or
 * package-manager feature once and cache the answer on the shared DeviceInfoCache instance. A
 * cached flag of 0 means not yet computed, and 'y' or 'n' afterwards. The Samsung, vivo and
 * Oppo/Realme checks answer false on a Go or Android One device, whatever the manufacturer.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceChecks {

    static public final boolean isSdkAtLeast30() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    static public final boolean isSdkAtLeast31() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    static public final boolean isSdkAtLeast33() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    static public final boolean isSdkAtMost32() {
        // S_V2 is API 32, so this is the complement of isSdkAtLeast33.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2;
    }

    static public final boolean isSdkAtLeast28() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    static public final boolean isSdkAtMost28() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
    }

    static public final boolean isSdkAtLeast26() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    static public final boolean isAppTargetAtLeast28(CoreApp app) {
        // For example, an app targeting 27 on an API 30 device gets false, since both the device
        // and the target must be at 28 or more.
        return isSdkAtLeast28() && AppSdkInfo.getTargetSdk(app) >= Build.VERSION_CODES.P;
    }

    static public final boolean isTargetAtLeast26(Context context) {
        return isSdkAtLeast26() && AppSdkInfo.getTargetSdk(context) >= Build.VERSION_CODES.O;
    }

    static public final boolean isSdkAtLeast29() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The priority policy takes suppressed effects from API 29 on (API 28 reads only three values). */
    static public final boolean supportsSuppressedEffects() {
        return isSdkAtLeast29();
    }

    static public final boolean isTargetAtLeast30(Context context) {
        return isSdkAtLeast30() && AppSdkInfo.getTargetSdk(context) >= Build.VERSION_CODES.R;
    }

    static public final boolean isTargetAtLeast31(Context context) {
        return isSdkAtLeast31() && AppSdkInfo.getTargetSdk(context) >= Build.VERSION_CODES.S;
    }

    static public final boolean isTargetAtLeast33(Context context) {
        return isSdkAtLeast33() && AppSdkInfo.getTargetSdk(context) >= Build.VERSION_CODES.TIRAMISU;
    }

    static public final boolean isTargetAtLeast35(ContextWrapper context) {
        return isSdkAtLeast35() && AppSdkInfo.getTargetSdk(context) >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    /**
     * True when the device runs below API 26 or the app targets below 26, as the negation of a
     * check that needs both.
     */
    static public final boolean isTargetBelow26(Context context) {
        return !isTargetAtLeast26(context);
    }

    static public final boolean isSdkAtLeast35() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    static public final boolean isSdkAtLeast34() {
        return Build.VERSION.SDK_INT >= 34;
    }

    static public final boolean isSdkAtLeast24() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    static public final long getOneUiVersion() {
        var deviceInfo = DeviceInfoCache.getInstance();
        // A missing property is cached as an empty string so it is read only once; that empty
        // value then falls through to -1.
        if (deviceInfo.oneUiVersion == null) {
            final var oneUi = ReflectiveSystemProperties.getString("ro.build.version.oneui", null);
            deviceInfo.oneUiVersion = oneUi == null ? "" : oneUi;
        }
        final var ver = deviceInfo.oneUiVersion;
        if (!ver.isEmpty()) {
            try {
                // A value that is not a plain whole number also ends at -1; for example, "5.1"
                // fails parseLong.
                return Long.parseLong(ver);
            } catch (Exception e) {
                // not a number
            }
        }
        return -1;
    }

    static public final boolean isSamsung() {
        var deviceInfo = DeviceInfoCache.getInstance();
        // The Go check runs before the manufacturer test, so a Samsung Go device is cached as 'n'.
        if (deviceInfo.samsungFlag == 0) {
            if (isGoEdition()) {
                deviceInfo.samsungFlag = 'n';
            } else {
                deviceInfo.samsungFlag = "samsung".equalsIgnoreCase(Build.MANUFACTURER) ? 'y' : 'n';
            }
        }
        return deviceInfo.samsungFlag == 'y';
    }

    static public final boolean isMiuiNotGo() {
        final String ver = getMiuiUiVersionName();
        // Without a MIUI version name the answer is false, and the Go check is never asked.
        if (ver.isEmpty()) {
            return false;
        }
        return !isGoEdition();
    }

    static public final String getMiuiUiVersionName() {
        var deviceInfo = DeviceInfoCache.getInstance();
        if (deviceInfo.miuiVersionName == null) {
            final var ver = ReflectiveSystemProperties.getString("ro.miui.ui.version.name", null);
            deviceInfo.miuiVersionName = ver == null ? "" : ver;
        }
        return deviceInfo.miuiVersionName;
    }

    static public final int getMiuiVersionCode() {
        var deviceInfo = DeviceInfoCache.getInstance();
        // Integer.MIN_VALUE marks an uncomputed code, so a computed 0 is kept and not recomputed.
        if (deviceInfo.miuiVersionCode == Integer.MIN_VALUE) {
            int val = ReflectiveSystemProperties.getInt("ro.miui.ui.version.code");
            // When getInt gives 0, the code falls back to the first run of digits in the version
            // name; a name like "V12" gives 12.
            if (val == 0) {
                String verName = getMiuiUiVersionName();
                if (!TextUtils.isEmpty(verName)) {
                    final Pattern p = Pattern.compile("\\d+");
                    final Matcher m = p.matcher(verName);
                    if (m.find()) {
                        try {
                            // A digit run too long for an int leaves the value at 0, which is then
                            // cached.
                            val = Integer.parseInt(m.group());
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                }
            }
            deviceInfo.miuiVersionCode = val;
        }
        return deviceInfo.miuiVersionCode;
    }

    static public final boolean hasAndroidOneExperience(Context context) {
        var deviceInfo = DeviceInfoCache.getInstance();
        if (deviceInfo.androidOneFlag == 0) {
            PackageManager pm = PackageHelper.getPackageManager(context);
            // Without a PackageManager the flag is cached as 'n', so later calls never retry the
            // feature query.
            if (pm != null) {
                deviceInfo.androidOneFlag = pm.hasSystemFeature("com.google.android.feature.ANDROID_ONE_EXPERIENCE") ?
                        'y' : 'n';
            } else {
                deviceInfo.androidOneFlag = 'n';
            }
        }
        return deviceInfo.androidOneFlag == 'y';
    }

    static public final boolean hasGoExperienceFeature(Context context) {
        var deviceInfo = DeviceInfoCache.getInstance();
        if (deviceInfo.goExperienceFlag == 0) {
            PackageManager pm = PackageHelper.getPackageManager(context);
            if (pm != null) {
                deviceInfo.goExperienceFlag = pm.hasSystemFeature("com.google.android.apps.dialer.GO_EXPERIENCE") ?
                        'y' : 'n';
            } else {
                deviceInfo.goExperienceFlag = 'n';
            }
        }
        return deviceInfo.goExperienceFlag == 'y';
    }

    static public final boolean isGoEdition() {
        final BaseApp instance = BaseApp.instance;
        final var app = BaseApp.AppAccess.getInstance();
        // False while the app instance is unavailable. Otherwise either the dialer Go feature or
        // the Android One feature counts as Go. This result is not cached itself, though each
        // feature flag is.
        return app != null && (hasGoExperienceFeature(app) || hasAndroidOneExperience(app));
    }

    static public final boolean isVivo() {
        var deviceInfo = DeviceInfoCache.getInstance();
        if (deviceInfo.vivoFlag == 0) {
            if (isGoEdition()) {
                deviceInfo.vivoFlag = 'n';
            } else {
                deviceInfo.vivoFlag = "vivo".equalsIgnoreCase(Build.MANUFACTURER) ? 'y' : 'n';
            }
        }
        return deviceInfo.vivoFlag == 'y';
    }

    static public final boolean isOppoOrRealme() {
        var deviceInfo = DeviceInfoCache.getInstance();
        if (deviceInfo.oppoFlag == 0) {
            if (isGoEdition()) {
                deviceInfo.oppoFlag = 'n';
            } else {
                String mfr = Build.MANUFACTURER;
                // Either manufacturer name matches, compared without regard to case.
                deviceInfo.oppoFlag = "oppo".equalsIgnoreCase(mfr) || "realme".equalsIgnoreCase(mfr) ? 'y' : 'n';
            }
        }
        return deviceInfo.oppoFlag == 'y';
    }

    /**
     * Whether the device's minimum brightness is fixed at 1 (ValueSupplier). The device rule is not
     * among the app's files, so the minimum is always read from the system.
     */
    static public final boolean isMinimumFixed() {
        return false;
    }
}
