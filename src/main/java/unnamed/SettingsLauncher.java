/*
 * Opens a settings screen for usage access, trying four intents in order: the usage-access action,
 * an explicit Settings component for it, the security settings action, and that action with an
 * explicit security settings component. Any exception, such as no matching activity, moves on to
 * the next attempt. If all four fail, an alert dialog is shown and false is returned. launch
 * starts the intent for a result from an Activity or Fragment, and otherwise as a plain start.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public final class SettingsLauncher {
    public static final SettingsLauncher instance = new SettingsLauncher();

    // Tries several settings screens in turn; shows a message if none of them can be opened
    public static final boolean openUsageAccessSettings(int requestCode, Object activityContext) {
        SettingsLauncher settingsLauncher = instance;
        try {
            launch(activityContext, new Intent("android.settings.USAGE_ACCESS_SETTINGS"), requestCode);
            return true;
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$UsageAccessSettingsActivity"));
                settingsLauncher.getClass();
                launch(activityContext, intent, requestCode);
                return true;
            } catch (Exception e2) {
                try {
                    launch(activityContext, new Intent("android.settings.SECURITY_SETTINGS"), requestCode);
                    return true;
                } catch (Exception e3) {
                    try {
                        Intent intent2 = new Intent("android.settings.SECURITY_SETTINGS");
                        intent2.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$SecuritySettingsActivity"));
                        settingsLauncher.getClass();
                        launch(activityContext, intent2, requestCode);
                        return true;
                    } catch (Exception e4) {
                        // The dialog needs a Context: an Activity or Context is used directly, a
                        // Fragment gives requireContext (which throws if detached), and anything
                        // else falls back to the app instance.
                        new AlertDialog.Builder(activityContext instanceof Activity ? (Context) activityContext : activityContext instanceof Context ? (Context) activityContext : activityContext instanceof Fragment ? ((Fragment) activityContext).requireContext() : BaseApp.AppAccess.getInstance()).setMessage(2131886318).setPositiveButton(android.R.string.ok, null).show();
                        return false;
                    }
                }
            }
        }
    }

    public static void launch(Object activityContext, Intent intent, int requestCode) {
        // Activity is tested before Context because an Activity is also a Context but must receive
        // the result.
        if (activityContext instanceof Activity) {
            ((Activity) activityContext).startActivityForResult(intent, requestCode);
            return;
        }
        if (activityContext instanceof Fragment) {
            ((Fragment) activityContext).startActivityForResult(intent, requestCode, null);
            return;
        }
        // On this path requestCode is unused and no result comes back; without a usable object,
        // the app instance starts the activity.
        Context context = activityContext instanceof Context ? (Context) activityContext : null;
        if (context == null) {
            context = BaseApp.AppAccess.getInstance();
        }
        // The flag is added only for starts from a plain Context, not from an Activity or
        // Fragment.
        intent.addFlags(268435456);
        context.startActivity(intent);
    }
}
