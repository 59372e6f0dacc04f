/*
 * Static helpers, on an abstract BroadcastReceiver base, that read and switch the enabled state of
 * a component class through the PackageManager obtained from PackageHelper.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public abstract class ComponentToggleReceiver extends BroadcastReceiver {
    /**
     * Returns true only for an explicitly enabled state; the manifest default state, a disabled
     * state or any exception all give false.
     */
    public static boolean isComponentEnabled(Context context, Class<?> receiver) {
        try {
            ComponentName componentName = new ComponentName(context, receiver);
            PackageManager packageManager = PackageHelper.getPackageManager(context);

            int componentState = packageManager.getComponentEnabledSetting(componentName);
            if (componentState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    public static void setComponentEnabled(Context context, Class<?> receiver, boolean enable) {
        try {
            final ComponentName componentName = new ComponentName(context, receiver);
            final PackageManager packageManager = PackageHelper.getPackageManager(context);

            int componentState = packageManager.getComponentEnabledSetting(componentName);
            // The write is skipped when the component already holds the requested explicit state,
            // so a component in the default state is always written.
            if (enable) {
                if (componentState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    return;
                }
            } else {
                if (componentState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    return;
                }
            }
            
            // DONT_KILL_APP keeps the app process running after the change.
            packageManager.setComponentEnabledSetting(componentName,
                    enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            // Failures are reported with the component class name instead of being thrown.
            final String msg = "for " + receiver.getName();
            BaseApp.AppAccess.reportException(msg, e);
        }
    }
}
