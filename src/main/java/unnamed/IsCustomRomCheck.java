/*
 * Produces a Boolean from the SDK level, system features, a Lineage property and manufacturer
 * checks. It is false when DeviceChecks.isSdkAtLeast28 is false. Android One or Go experience
 * features, or a non-zero Lineage platform SDK on a non-Go edition, make it true. The listed
 * manufacturers give false, and all others give true.
 */
package unnamed;

import android.os.Build;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class IsCustomRomCheck implements Producer {
    @Override
    public final Object invoke() {
        boolean isCustomRom;
        if (DeviceChecks.isSdkAtLeast28()) {
            CoreApp appAccess = CoreApp.InstanceHolder.getInstance();
            if (DeviceChecks.hasAndroidOneExperience(appAccess) || DeviceChecks.hasGoExperienceFeature(appAccess)) {
                isCustomRom = true;
            } else {
                if (!DeviceChecks.isGoEdition()) {
                    DeviceInfoCache deviceInfoCache = DeviceInfoCache.getInstance();
                    // Integer.MIN_VALUE marks the cached property as not yet read, so later calls
                    // reuse the value read the first time.
                    if (deviceInfoCache.lineageSdkVersion == Integer.MIN_VALUE) {
                        deviceInfoCache.lineageSdkVersion = ReflectiveSystemProperties.getInt("ro.lineage.build.version.plat.sdk");
                    }
                    if (deviceInfoCache.lineageSdkVersion != 0) {
                        return true;
                    }
                }
                // Example: a Samsung device on SDK 33 without the Lineage property gives false,
                // while a manufacturer not in this list gives true.
                if (DeviceChecks.isSdkAtLeast35() && "motorola".equalsIgnoreCase(Build.MANUFACTURER)) {
                    isCustomRom = false;
                } else if (Build.VERSION.SDK_INT == 30 && DeviceChecks.isOppoOrRealme()) {
                    isCustomRom = false;
                } else if (DeviceChecks.isSamsung()) {
                    isCustomRom = false;
                } else if (DeviceChecks.isMiuiNotGo()) {
                    isCustomRom = false;
                } else if ("lge".equalsIgnoreCase(Build.MANUFACTURER)) {
                    isCustomRom = false;
                } else if ("htc".equalsIgnoreCase(Build.MANUFACTURER)) {
                    isCustomRom = false;
                } else {
                    isCustomRom = true;
                }
            }
        } else {
            isCustomRom = false;
        }

        return isCustomRom;
    }
}
