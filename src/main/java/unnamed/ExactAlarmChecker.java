/*
 * Tells whether the app may schedule exact alarms. For a target of 31 or higher it asks
 * AlarmManager and returns false if that service is absent; lower targets always get true.
 */
package unnamed;

import android.app.AlarmManager;
import android.content.Context;

public final class ExactAlarmChecker {
    public static boolean canScheduleExactAlarms() {
        Context app = BaseApp.AppAccess.getInstance();
        if (DeviceChecks.isTargetAtLeast31(app)) {
            AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
            if (alarmManager == null)
                return false;
            return alarmManager.canScheduleExactAlarms();
        }
        return true;
    }
}
