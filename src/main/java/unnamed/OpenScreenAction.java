/*
 * Defines a rule action that launches OpenScreenDummyWnd as a new task, but only while
 * NotificationUtils2.isNotificationListenerDisabled returns true for the app instance. The same
 * check also decides isAvailable and whether the overlay-window permission is requested. The
 * action has no settings, so its JSON form is just the type tag and fromJson builds a fresh
 * instance. bindView shows it in a list through a ShortcutViewHolder kept in the view's tag.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.OpenScreenDummyWnd;


import org.json.JSONException;
import org.json.JSONObject;

public final class OpenScreenAction extends BaseAction {
    @Override
    public final JSONObject toJson() {
        // Only the type tag is written, the same value getKey returns; a JSONException is reported
        // and null is returned instead of an object.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("t", "os");
            return jsonObject;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("open scr", e);
            return null;
        }
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.action_open_screen);
    }

    @Override
    public final BaseAction fromJson(JSONObject root) {
        // The root object is ignored because this action has no fields to restore.
        return new OpenScreenAction();
    }

    @Override
    public final BaseAction getFallback() {
        return null;
    }

    @Override
    public final String getSummary() {
        return "";
    }

    @Override
    public final boolean isAvailable() {
        return NotificationUtils2.isNotificationListenerDisabled(CoreApp.InstanceHolder.getInstance());
    }

    @Override
    public final boolean isRepeatable() {
        return false;
    }

    @Override
    public final String getKey() {
        return "os";
    }

    @Override
    public final int getPriority() {
        return 65537;
    }

    @Override
    public final void appendDescription(Context context, StringBuilder description) {
        description.append("OpenScreen");
        description.append("$\n");
    }

    @Override
    public final String getName() {
        return "OpenScreen";
    }

    @Override
    public final void bindView(Context context, int index,
                           LifecycleOwner lifecycleOwner, View v, Profile overwriter) {
        // Stores the list index before binding. The holder is created once per view and cached in
        // its tag, so a recycled row reuses it.
        this.position = index;
        ShortcutViewHolder h;
        Object tag = v.getTag();
        if (tag instanceof ShortcutViewHolder) {
            h = (ShortcutViewHolder) tag;
        } else {
            h = new ShortcutViewHolder(context, lifecycleOwner, v);
            v.setTag(h);
        }
        h.bind(this, overwriter);
    }

    @Override
    public final boolean apply() {
        Context context = CoreApp.InstanceHolder.getInstance();
        boolean result = false;

        // The do-while(false) block lets a failed check break out to the shared logging step with
        // result still false.
        do {
            if (!NotificationUtils2.isNotificationListenerDisabled(CoreApp.InstanceHolder.getInstance())) {
                break;
            }

            Intent intent = new Intent(context, OpenScreenDummyWnd.class);

            // NEW_TASK lets the launch come from the app-wide context rather than from an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            result = true;
        } while (false);

        // Runs on both paths, so a skipped launch is logged as error.
        DiagnosticLog.logInfo(context,
                "OpenScreen: " + (result ? "ok" : "error"));
        return result;
    }

    @Override
    public final void addPermissions(PermissionSet permissions) {
        // The permission is added only when both the SDK check and the same condition that apply
        // tests are true.
        if (DeviceChecks.isSdkAtLeast29()) {
            if (NotificationUtils2.isNotificationListenerDisabled(CoreApp.InstanceHolder.getInstance())) {
                permissions.addPermission(
                        "android.permission.SYSTEM_ALERT_WINDOW");
            }
        }
    }
}
