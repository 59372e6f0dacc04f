package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the filter of spoken notifications ("sns" turns speaking on and off): which apps and which
 * keywords get spoken. Writes the same "apns"/"pns"/"ans"/"akws"/"kws" keys that the speak noty
 * settings window writes and NotyPostedSpeakTask reads.
 */
public final class SilentNotifyFlagAction extends BaseAction {
    public boolean allApps;
    public ArrayList<String> packageNames;
    public ArrayList<String> appNames;
    public boolean allKeywords;
    public ArrayList<String> keywords;

    public SilentNotifyFlagAction() {
        this(true, null, null, true, null);
    }

    public SilentNotifyFlagAction(boolean allApps, ArrayList<String> packageNames, ArrayList<String> appNames,
                                  boolean allKeywords, ArrayList<String> keywords) {
        this.allApps = allApps;
        this.packageNames = packageNames == null || packageNames.size() == 0 ? null : packageNames;
        this.appNames = appNames == null || appNames.size() == 0 ? null : appNames;
        this.allKeywords = allKeywords;
        this.keywords = keywords == null || keywords.size() == 0 ? null : keywords;
    }

    @Override
    public final String getKey() {
        return "snf";
    }

    @Override
    public final String getName() {
        return "SpeakNotyFilter";
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.speak_notification_filter);
    }

    @Override
    public final String getSummary() {
        Context context = CoreApp.InstanceHolder.getInstance();
        if (!isConfigured()) {
            return context.getString(R.string.miss_any_settings);
        }
        String apps = allApps ? null : TextFormats.joinTruncated(appNames);
        if (allKeywords) {
            return apps == null ? context.getString(R.string.str_clear_all_noty) : apps;
        }
        String kws = TextFormats.joinTruncated(keywords);
        return apps == null ? kws : apps + " [" + kws + "]";
    }

    @Override
    public final boolean isConfigured() {
        return (allApps || packageNames != null) && (allKeywords || keywords != null);
    }

    @Override
    public final boolean isSupported() {
        return NotifAccessUtil.supportsNotifications();
    }

    @Override
    public final void addPermissions(PermissionSet perms) {
        perms.addPermission("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE");
    }

    @Override
    public final void appendDescription(Context ctx, StringBuilder desc) {
        desc.append("SpeakNotyFilter, apps:").append(allApps ? "any" : packageNames)
                .append(", keywords:").append(allKeywords ? "any" : String.valueOf(keywords != null ? keywords.size() : 0))
                .append("$\n");
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("t", getKey());
            obj.put("apns", allApps);
            if (packageNames != null && appNames != null) {
                obj.put("pns", new JSONArray(packageNames));
                obj.put("ans", new JSONArray(appNames));
            }
            obj.put("akws", allKeywords);
            if (keywords != null) {
                obj.put("kws", new JSONArray(keywords));
            }
            return obj;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("speak noty filter", e);
            return null;
        }
    }

    @Override
    public final BaseAction fromJson(JSONObject json) {
        if (json == null) {
            return new SilentNotifyFlagAction();
        }
        try {
            ArrayList<String> pns = null;
            ArrayList<String> ans = null;
            if (json.has("pns") && json.has("ans")) {
                pns = toList(json.getJSONArray("pns"));
                ans = toList(json.getJSONArray("ans"));
            }
            ArrayList<String> kws = json.has("kws") ? toList(json.getJSONArray("kws")) : null;
            return new SilentNotifyFlagAction(json.optBoolean("apns", true), pns, ans, json.optBoolean("akws", true), kws);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse speak noty filter", e);
            return new SilentNotifyFlagAction();
        }
    }

    public static ArrayList<String> toList(JSONArray arr) throws JSONException {
        ArrayList<String> list = new ArrayList<>(arr.length());
        for (int i = 0; i < arr.length(); ++i) {
            list.add(arr.getString(i));
        }
        return list;
    }

    @Override
    public final BaseAction getFallback() {
        return null;
    }

    @Override
    public final boolean apply() {
        PreferencesRegistry.PreferencesHandle prefs = VoiceReminderPrefs.getPrefs();
        PreferencesRegistry.PreferencesHandle.ClientEditor editor = new PreferencesRegistry.PreferencesHandle.ClientEditor(prefs);
        editor.putBoolean("apns", allApps);
        if (packageNames != null && appNames != null) {
            editor.putStringList("pns", packageNames);
            editor.putStringList("ans", appNames);
        }
        editor.putBoolean("akws", allKeywords);
        if (keywords != null) {
            editor.putStringList("kws", keywords);
        }
        editor.commit();
        DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "set speak noty filter, ok");
        return true;
    }

    @Override
    public final void bindView(Context context, int position, LifecycleOwner owner, View contentView, Profile profile) {
        this.position = position;
        Object tag = contentView.getTag();
        if (!(tag instanceof ConfigActionHandler)) {
            tag = new ConfigActionHandler(context, owner, contentView);
            contentView.setTag(tag);
        }
        ((ConfigActionHandler) tag).bind(this, profile);
    }
}
