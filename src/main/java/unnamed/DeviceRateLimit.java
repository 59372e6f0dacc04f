/*
 * Producer that returns the value from ScreenBrightnessHelper.getConstraintValue, replacing it
 * with fixed numbers chosen by SDK checks, manufacturer and device name.
 */
package unnamed;

import android.os.Build;

public final class DeviceRateLimit implements Producer {
    public DeviceRateLimit() {
    }

    @Override
    public final Object invoke() {
        int i;
        BaseApp.AppAccess.getInstance();
        int constraintValue = ScreenBrightnessHelper.getConstraintValue();
        // Above 255: when isMiuiNotGo is true, the result is 128 if isSdkAtLeast33, 255 if not
        // isSdkAtLeast28, else the raw value; all other devices get 255.
        if (constraintValue > 255) {
            if (DeviceChecks.isMiuiNotGo()) {
                if (DeviceChecks.isSdkAtLeast33()) {
                    return Integer.valueOf(128);
                }
                if (!DeviceChecks.isSdkAtLeast28()) {
                    return 255;
                }
                return Integer.valueOf(constraintValue);
            }
            i = 255;
        } else {
            // && binds tighter than ||, so the device switch runs only for manufacturer "google"
            // on SDK 32 or when isSdkAtLeast35; otherwise "motorola" with isSdkAtLeast35 gets 218
            // and the rest keep the raw value.
            if (Build.VERSION.SDK_INT != 32 && !DeviceChecks.isSdkAtLeast35() || !"google".equalsIgnoreCase(Build.MANUFACTURER)) {
                if (!DeviceChecks.isSdkAtLeast35() || !"motorola".equalsIgnoreCase(Build.MANUFACTURER)) {
                    return Integer.valueOf(constraintValue);
                }
                return 218;
            }
            switch (Build.DEVICE) {
                case "panther":
                case "cheetah":
                    return 128;
                case "husky":
                case "shiba":
                    return 161;
                case "raven":
                    return 158;
                default:
                    return Integer.valueOf(constraintValue);
            }
        }
        return i;
    }
}
