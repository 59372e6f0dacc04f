/*
 * Notification action that round-trips through JSON (keys "ti", "ms" and "ty", plus "t" for the
 * action key). The constructor normalises its input: a null title or text becomes "", and a type
 * outside 0..9 becomes 0. That keeps every later step (summary, description, posting) free of
 * nulls and bad channel types. apply creates the channel for the type, builds the notification
 * from the owning profile's icon and colour, and posts it under an id derived only from the type.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action that posts a notification with a title and a text on one of the ten action channels
 * ("show_noty_action_type_0".."_9"); each type keeps its own notification.
 */
public final class NotyAction extends BaseAction {
    public String notyTitle;
    public String text;
    /** Channel type, 0 to 9. */
    public int type;

    public NotyAction() {
        this("", "", 0);
    }

    public NotyAction(String notyTitle, String text, int type) {
        this.notyTitle = notyTitle == null ? "" : notyTitle;
        this.text = text == null ? "" : text;
        // For example, a type of -1 or 10 is stored as 0.
        this.type = type < 0 || type > 9 ? 0 : type;
    }

    @Override
    public final String getKey() {
        return "nty";
    }

    @Override
    public final String getName() {
        return "Notification";
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.notification);
    }

    @Override
    public final String getSummary() {
        if (!isConfigured()) {
            return CoreApp.InstanceHolder.getInstance().getString(R.string.miss_any_settings);
        }
        // Shows the title, or the text when the title is empty; isConfigured guarantees that at
        // least one of them is non-empty here.
        return TextFormats.ellipsize(8, TextUtils.isEmpty(notyTitle) ? text : notyTitle);
    }

    @Override
    public final boolean isConfigured() {
        // Only a title and text that are both empty leave the action unconfigured.
        return !TextUtils.isEmpty(notyTitle) || !TextUtils.isEmpty(text);
    }

    @Override
    public final void appendDescription(Context ctx, StringBuilder desc) {
        // Logs only the lengths, not the texts.
        desc.append("Notification, type:").append(type)
                .append(", ").append(notyTitle.length()).append('/').append(text.length()).append(" chars$\n");
    }

    @Override
    public final BaseAction fromJson(JSONObject jo) {
        if (jo == null) {
            return new NotyAction();
        }
        // Missing keys give "" and 0, which the constructor then treats like any other empty or
        // default input.
        return new NotyAction(jo.optString("ti"), jo.optString("ms"), jo.optInt("ty", 0));
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("t", getKey());
            jo.put("ti", notyTitle);
            jo.put("ms", text);
            jo.put("ty", type);
            return jo;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("noty action", e);
            // Callers get null when building the JSON fails; the exception is reported first.
            return null;
        }
    }

    @Override
    public final BaseAction getFallback() {
        return null;
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    @Override
    public final boolean apply() {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        String channelId = NotificationHelper.NotificationChannels.createActionChannel(app, type);
        ChannelNotificationBuilder builder = new ChannelNotificationBuilder(app, channelId);
        // Falls back to the app's own icon when there is no profile or the profile's icon is 0.
        builder.setSmallIcon(profile != null && profile.iconRes != 0 ? profile.iconRes : app.getApplicationInfo().icon);
        if (profile != null) {
            builder.setColor(profile.color);
        }
        builder.setContentTitle(notyTitle);
        builder.setContentText(text);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        // The id depends only on the type, so a new notification of one type takes the place of
        // the earlier one of that type.
        boolean ok = NotificationHelper.postNoty(("noty_action_" + type).hashCode(), builder);
        DiagnosticLog.logInfo(app, "show noty action #" + type + (ok ? ", ok" : ", error"));
        return ok;
    }

    @Override
    public final void bindView(Context context, int position, LifecycleOwner owner, View contentView, Profile profile) {
        // The position is stored before binding, so the handler sees the current list slot.
        this.position = position;
        // The handler is cached in the view tag so recycled views reuse it.
        Object tag = contentView.getTag();
        if (!(tag instanceof ConfigActionHandler)) {
            tag = new ConfigActionHandler(context, owner, contentView);
            contentView.setTag(tag);
        }
        ((ConfigActionHandler) tag).bind(this, profile);
    }
}
