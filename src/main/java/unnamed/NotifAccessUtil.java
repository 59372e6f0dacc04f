/*
 * Opens system settings screens for notification policy access and for notification listener
 * access, started for a result from either an Activity or a Fragment. Each launcher returns true
 * once the screen is started. On any exception it reports the error, shows a message dialog when a
 * context can be found, and returns false. The listener launcher first checks
 * supportsNotifications.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;

public final class NotifAccessUtil {
    final public static boolean launchNotificationPolicySettings(int requestCode, Object windowOrFragment) {
        try {
            Intent i = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
            if (windowOrFragment instanceof Activity) {
                ((Activity) windowOrFragment).startActivityForResult(i, requestCode);
                return true;
            }

            // Any argument that is not an Activity is taken as a Fragment. Another type throws
            // ClassCastException here. A null argument, or a fragment that is not attached, fails
            // on the start call. Both failures end in the catch block, where a missing context
            // means the error is only reported.
            final Fragment fragment = (Fragment)windowOrFragment;
            fragment.startActivityForResult(i, requestCode, null);
            return true;
        }
        catch (Exception e) {
            // In the failure path the context is taken only from an Activity or an attached Fragment.
            Context appContext = (windowOrFragment instanceof Activity) ? (Context)windowOrFragment : (windowOrFragment instanceof Fragment) ? ((Fragment)windowOrFragment).getContext() : null;
            BaseApp.AppAccess.reportException("failed to launch notification policy access settings!", e);
            // When a context is available, a message is shown to the user as well as reporting the exception.
            if (appContext != null) {
                MessageDialog.showMessage(appContext, null, appContext.getString(2131886318));
            }
            return false;
        }
    }

    public static final boolean launchListenerSettings(int requestCode, Object windowOrFragment) {
        // Returns false without reporting anything or showing a dialog.
        if (!supportsNotifications()) {
            return false;
        }
        try {
            Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            if (windowOrFragment instanceof Activity) {
                ((Activity) windowOrFragment).startActivityForResult(i, requestCode);
                return true;
            }

            final Fragment fragment = (Fragment)windowOrFragment;
            fragment.startActivityForResult(i, requestCode, null);
            return true;
        }
        catch (Exception e) {
            Context appContext = (windowOrFragment instanceof Activity) ? (Context)windowOrFragment : (windowOrFragment instanceof Fragment) ? ((Fragment)windowOrFragment).getContext() : null;
            BaseApp.AppAccess.reportException("failed to launch notification access settings!", e);
            if (appContext != null) {
                MessageDialog.showMessage(appContext, null, appContext.getString(2131886318));
            }
            return false;
        }
    }

    public static final boolean supportsNotifications() {
        // Below API 27 the result is always true. On later versions only a low-RAM device gives
        // false, and a missing ActivityManager counts as support.
        if (Build.VERSION.SDK_INT >= 27) {
            Object systemService = BaseApp.AppAccess.getInstance().getSystemService(ActivityManager.class);
            if (systemService != null && ((ActivityManager) systemService).isLowRamDevice()) {
                return false;
            }
        }
        return true;
    }
}
