/*
 * Switches the device's airplane mode by writing the global airplane_mode_on setting, then hands a
 * lazily decoded, formatted command string to SystemSettingsTasks.AirplaneModeCallback. Support
 * needs three things together: the settings-write permission check, the root preference and root
 * availability. The other methods read the same setting to report the current state, combine it
 * with the static isSwitching and isPending flags, or poll it until it reaches a wanted value.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import java.util.Locale;

public final class AirplaneMode {

    /**
     * isEnabledOrEnabling reads both flags under the AirplaneMode class monitor and checks
     * isSwitching first. If isPending is set while isSwitching is clear, that method returns false
     * without reading the setting.
     */
    public static boolean isPending;
    public static boolean isSwitching;

    public static final Object lock = new Object();

    /**
     * Sets airplane mode through the global setting and, on success, runs the
     * stored template with the new state.
     * @param enable Boolean goal state
     */
    public static boolean setAirplaneMode(boolean enable) {
        // When isSupported fails, this returns false without touching the setting, so callers can
        // tell "unsupported" apart from "already in the wanted state".
        if (!AirplaneMode.isSupported()) {
            Context ctx = CoreApp.InstanceHolder.getInstance();
            StringBuilder sb = new StringBuilder();
            sb.append("toggle airplane mode: system not support");
            DiagnosticLog.logInfo(ctx, sb.toString());
            return false;
        }

        String context = " due to airplane ";
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        // Being in the wanted state already counts as success: the method returns true and nothing
        // is written or executed.
        if (AirplaneMode.isAirplaneModeOn() == enable) {
            DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(),
                    "abort" + context + (enable ? "already on" : "already off"));
            return true;
        }

        boolean secureResult = false;
        // Only a write that completes without throwing sets secureResult. Any Throwable is
        // reported and leaves it false, which also skips the command step below.
        if (SystemSettingsTasks.hasWssPermission(ctx)) {
            try {
                ContentResolver resolver = ctx.getContentResolver();
                String key = "airplane_mode_on";
                int value = enable ? 1 : 0;
                Settings.Global.putInt(resolver, key, value);
                secureResult = true;
            } catch (Throwable t) {
                BaseApp.AppAccess.reportException("set airplane " + enable + ", " + "airplane_mode_on", t);
                secureResult = false;
            }
        }

        if (secureResult) {
            // The template is decoded once and cached; empty if decoding failed
            if (SystemSettingsTasks.airplaneTemplate == null) {
                String template = null;
                try {
                    template = StringCodec.decode("YW0gYnJvYWRjYXN0IC1hIGFuZHJvaWQuaW50ZW50LmFjdGlvbi5BSVJQTEFORV9NT0RFIC0tZXogc3RhdGUgJXM=");
                } catch (Exception e) {
                }
                // Caching the empty string after a failed decode keeps later calls from retrying
                // it; the length check below then skips execution.
                SystemSettingsTasks.airplaneTemplate = template == null ? "" : template;
            }
            if (SystemSettingsTasks.airplaneTemplate.length() != 0) {
                String state = enable ? "true" : "false";
                // The template is formatted with Locale.US and the lowercase text "true" or
                // "false", then passed as the single element of the task's argument array.
                String[] commands = {String.format(Locale.US, SystemSettingsTasks.airplaneTemplate, state)};
                new SystemSettingsTasks.AirplaneModeCallback(ctx).execute(commands);
            }
        }
        // The result reflects only the setting write, not the outcome of the queued command.
        return secureResult;
    }

    /**
     * All three checks must pass. The permission is tested first, so the root checks run only when
     * settings can be written.
     */
    public static boolean isSupported() {
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        if (SystemSettingsTasks.hasWssPermission(ctx)) {
            if (PrefWnd.isRootAccessEnabled(ctx)) {
                return PrefWnd.isRootAvailable();
            }
        }
        return false;
    }

    public static boolean isAirplaneModeOn() {
        boolean isOn = false;
        try {
            Context ctx = CoreApp.InstanceHolder.getInstance();
            ContentResolver cr = ctx.getContentResolver();
            String key = "airplane_mode_on";
            int defaultValue = 0;
            // A missing setting reads as 0 through the default, and any Throwable leaves isOn
            // false, so both cases report airplane mode as off.
            int value = Settings.Global.getInt(cr, key, defaultValue);
            int checkValue = 1;
            isOn = value == checkValue;
        } catch (Throwable th) {
        }
        return isOn;
    }

    /** True while a switch is in progress or airplane mode is on. */
    public static boolean isEnabledOrEnabling() {
        // Status values: 101 means switching, 103 pending, 100 setting on, 102 setting off. Only
        // 101 and 100 make the method return true.
        int status = -1;
        synchronized (AirplaneMode.class) {
            if (isSwitching) {
                status = 101;
            } else if (isPending) {
                status = 103;
            }
        }
        // The setting itself is read outside the lock
        if (status == -1) {
            if (AirplaneMode.isAirplaneModeOn()) {
                status = 100;
            } else {
                status = 102;
            }
        }

        int targetStatus = 101;
        if (status != targetStatus) {
            int goodStatus = 100;
            if (status != goodStatus) {
                return false;
            }
        }
        return true;
    }

    public static void waitForState(boolean enable) {
        // 20 polls 500 ms apart bound the wait to about 10 seconds. The loop exits as soon as the
        // setting matches.
        int reps = 10 * 2;
        int delayMs = 500;
        int count = reps;

        while (count > 0) {
            boolean isEnabled = AirplaneMode.isAirplaneModeOn();
            if (isEnabled == enable) {
                break;
            }
            SysUtil.sleepIfNotMainThread((long) delayMs);
            count--;
        }

        // The state is read once more after the loop, so a change during the last sleep is not
        // logged as a timeout. reps / 2 supplies the 10 in the message.
        boolean currentState = AirplaneMode.isAirplaneModeOn();
        if (enable != currentState) {
            Context ctx = CoreApp.InstanceHolder.getInstance();
            StringBuilder sb = new StringBuilder();
            sb.append("airplane is still not ");
            sb.append(enable ? "on" : "off");
            sb.append(" after ");
            sb.append(reps / 2).append('s');
            String log = sb.toString();
            DiagnosticLog.logInfo(ctx, log);
        }
    }
}
