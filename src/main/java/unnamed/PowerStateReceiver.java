/*
 * Logs power-save and device-idle changes to DiagnosticLog. Each broadcast is first checked for a
 * usable intent, context and action, then matched against the two PowerManager actions. Other
 * actions are ignored, and nothing is logged when the app's PowerManager is null.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class PowerStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null || context.getResources() == null) {
            return;
        }

        var action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equals(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)) {
            var pm = CoreApp.InstanceHolder.getInstance().getPowerManager();
            if (pm != null) {
                // The battery level is multiplied by 100 and truncated, so 0.734 is logged as 73%;
                // the power source label is lowercased.
                DiagnosticLog.logInfo(context, "power save mode: " + pm.isPowerSaveMode() +
                    ", cur pwr: " + BatteryUtil.getPowerSourceLabel().toLowerCase() +
                    ", " + ((int) (BatteryUtil.getBatteryLevel() * 100)) + "%");
            }
        } else if (action.equals(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)) {
            var pm = CoreApp.InstanceHolder.getInstance().getPowerManager();
            if (pm != null) {
                DiagnosticLog.logInfo(context, "device idle mode: " + pm.isDeviceIdleMode());
            }
        }
    }
}
