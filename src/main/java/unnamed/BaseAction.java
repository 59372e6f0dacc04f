package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.NotificationCompat$Builder;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of configurable actions; identity is the key, and persistence is JSON keyed by type "t".
 */
public abstract class BaseAction {
    public int priority;
    public ActionProfile profile;

    public abstract void appendDescription(Context context, StringBuilder sb);

    public abstract void bindView(Context context, int viewId, LifecycleOwner lifecycleOwner, View view, ActionProfile profile);

    public abstract BaseAction fromJson(JSONObject jSONObject);

    public abstract String getKey();

    public abstract String getLabel();

    public abstract String getTitle();

    public abstract String getName();

    public abstract JSONObject toJson();

    public abstract boolean isConfigured();

    public abstract boolean isSupported();

    public abstract BaseAction getFallback();

    public static void notifyError(CoreApp app, String key) {
        // The toast is shown even when notifications are disabled, so the error is always
        // surfaced.
        Toaster.show(app, 2131886763, key);
        if (NotificationHelper2.areNotificationsEnabled(app)) {
            Notification noty = null;
            try {
                PendingIntent pi = NotificationHelper.createMainIntent(app, 3, 11);
                ChannelNotificationBuilder builder = new ChannelNotificationBuilder(app, NotificationHelper.NotificationChannels.createActionChannel(app, "general_error"));
                Notification notification = builder.notification;
                builder.color = CoroutineUtils2.getColor(app);
                notification.icon = 2131231203;
                builder.contentTitle = NotificationCompat$Builder.屭(app.getString(2131886962));
                builder.contentText = NotificationCompat$Builder.屭(app.getString(2131886961));
                builder.contentIntent = pi;
                builder.priority = 1;
                notification.defaults = 0;
                notification.when = System.currentTimeMillis();
                builder.showWhen = true;
                // Flag 8 and flag 16 are set before build; a build failure means only the toast
                // appears.
                builder.setFlag(8, true);
                builder.setFlag(16, true);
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
        Random random = CoreApp.RANDOM;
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
            Logger.AppAccess.reportException("parse BaseAction", exp);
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

    public MenuItem2 menuItem() {
        return MenuItem2.plainItem();
    }

    @Override
    public final String toString() {
        return getLabel();
    }

    public boolean isAvailable() {
        return true;
    }

    public void prepare(FlagHolder holder) {
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isRevertible() {
        // Clearing all notifications cannot be reverted; every other action can by default.
        return !(this instanceof ClearAllNotyAction);
    }

    public boolean isSystemSetting() {
        return this instanceof SystemSettingAction;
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
}
