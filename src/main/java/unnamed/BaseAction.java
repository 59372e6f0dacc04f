package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of configurable actions; identity is the key, and persistence is JSON keyed by type "t".
 */
public abstract class BaseAction {
    public int priority;
    /** Row of this action in the profile editor's list, set by bindView. */
    public int position;
    public Profile profile;

    public abstract void appendDescription(Context context, StringBuilder sb);

    public abstract void bindView(Context context, int viewId, LifecycleOwner lifecycleOwner, View view, Profile profile);

    public abstract BaseAction fromJson(JSONObject jSONObject);

    public abstract String getKey();

    public abstract String getSummary();

    public abstract String getTitle();

    public abstract String getName();

    public abstract JSONObject toJson();

    /** Whether the action has all it needs to run; true unless an action says otherwise. */
    public boolean isConfigured() {
        return true;
    }

    public boolean isSupported() {
        return true;
    }

    public abstract BaseAction getFallback();

    /** Applies the action to the phone; false when it failed. */
    public abstract boolean apply();

    /** Adds the permissions the action needs; none by default. */
    public void addPermissions(PermissionSet permissions) {
    }

    public static void notifyError(CoreApp app, String key) {
        // The toast is shown even when notifications are disabled, so the error is always
        // surfaced.
        Toaster.logWarning(app, 2131886763, key);
        if (NotificationHelper2.areNotificationsEnabled(app)) {
            Notification noty = null;
            try {
                PendingIntent pi = NotificationHelper.createMainIntent(app, 3, 11);
                ChannelNotificationBuilder builder = new ChannelNotificationBuilder(app, NotificationHelper.NotificationChannels.createChannel(app, "general_error"));
                builder.setColor(CoroutineUtils2.getSurfaceColor(app));
                builder.setSmallIcon(2131231203);
                builder.setContentTitle(app.getString(2131886962));
                builder.setContentText(app.getString(2131886961));
                builder.setContentIntent(pi);
                builder.setPriority(1);
                builder.setDefaults(0);
                builder.setWhen(System.currentTimeMillis());
                builder.setShowWhen(true);
                // Flag 8 (only alert once) and flag 16 (auto cancel) are set before build; a build
                // failure means only the toast appears.
                builder.setOnlyAlertOnce(true);
                builder.setAutoCancel(true);
                NotificationHelper.applyChannel(108, builder);
                noty = builder.build();
            } catch (Throwable th) {
            }
            if (noty != null) {
                // Notification ID 108 is shared, so a new error replaces an earlier one.
                NotificationHelper.showNoty(108, noty, 0L);
            }
        }
    }

    public static BaseAction parse(JSONObject json) {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        try {
            String type = json.getString("t");
            Map<String, BaseAction> actions = ActionRegistry.ACTIONS;
            // The registry entry serves as a prototype; fromJson builds the actual instance.
            BaseAction action = ActionRegistry.ACTIONS.get(type);
            if (action == null) {
                DiagnosticLog.logInfo(app, "no matched action type: " + type);
                // Unknown types and malformed JSON both yield null, and callers must handle that.
                return null;
            }
            return action.fromJson(json);
        } catch (JSONException exp) {
            BaseApp.AppAccess.reportException("parse BaseAction", exp);
            return null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof BaseAction) {
            return getKey().equals(((BaseAction) obj).getKey());
        }
        // A non-action matches when its toString equals this key, so the relation is not
        // symmetric.
        return getKey().equals(obj.toString());
    }

    public MenuItem2 getMenuItem() {
        return MenuItem2.plainItem();
    }

    @Override
    public final String toString() {
        return getTitle();
    }

    public boolean isAvailable() {
        return true;
    }

    public void prepare(FlagHolder holder) {
    }

    public boolean isEnabled() {
        return true;
    }

    /** Whether the action may stand more than once in a profile. */
    public boolean isRepeatable() {
        return false;
    }

    public boolean isRevertible() {
        // Clearing all notifications cannot be reverted; every other action can by default.
        return !(this instanceof ClearAllNotyAction);
    }

    public boolean isSystemSetting() {
        return this instanceof RingtoneConditionBase;
    }

    public void onResult(ResultHolder holder) {
    }

    public boolean canRun() {
        return isSupported();
    }

    public int getPriority() {
        return 1;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        return false;
    }

    /** Resumes what the action keeps going after the app restarted; nothing by default. */
    public boolean resume() {
        return true;
    }

    /** Ends what the action keeps going when its profile stops; nothing by default. */
    public boolean stop() {
        return true;
    }
}
