/*
 * Looks up the hidden Vibrator method getDefaultNotificationVibrationIntensity by reflection and
 * returns it made accessible, or returns null.
 */
package unnamed;

import android.os.Vibrator;

import java.lang.reflect.AccessibleObject;

public final class DefaultVibrationIntensityMethod implements Producer {
    @Override
    public final Object invoke() {
        // Reflection is attempted only when both DeviceChecks conditions hold; otherwise null
        // comes back at once.
        if (!DeviceChecks.isSdkAtLeast29() || !DeviceChecks.isSdkAtMost32()) {
            return null;
        }
        try {
            final AccessibleObject method = ReflectionUtils.getHiddenMethod(Vibrator.class, "getDefaultNotificationVibrationIntensity");
            method.setAccessible(true);
            return method;
        } catch (Exception e) {
            DiagnosticLog.logInfo(BaseApp.AppAccess.getInstance(), "Vibrator.getDefaultNotificationVibrationIntensity() function not found!");
            return null;
        }
    }
}
