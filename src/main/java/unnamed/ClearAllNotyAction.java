/*
 * An action that clears posted notifications, optionally limited to chosen apps and keywords and
 * to clearable and/or persistent ones. Its settings round-trip through toJson and fromJson under
 * short keys, and isConfigured gates both the summary text and canRun. apply passes the filters to
 * NotyListenerSrvc only when notification access is granted. bindView attaches a reusable
 * ConfigActionHandler to the row view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.NotyListenerSrvc;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClearAllNotyAction extends BaseAction {
    /**
     * When true every app matches and the stored names are ignored by apply; appNames is only used
     * for display in getSummary, while packageNames is what apply and appendDescription use.
     */
    public boolean allApps;
    public ArrayList<String> packageNames;
    public ArrayList<String> appNames;
    /**
     * Same pattern for keywords: true means any text matches.
     */
    public boolean allKeywords;
    public ArrayList<String> keywords;
    /**
     * Which kinds of notification to clear; isConfigured needs at least one of the two.
     */
    public boolean clearable;
    public boolean persistent;

    public ClearAllNotyAction() {
        // Defaults: every app, every keyword, clearable notifications only.
        this(true, null, null, true, null, true, false);
    }

    public ClearAllNotyAction(boolean allApps, ArrayList<String> packageNames, ArrayList<String> appNames, boolean allKeywords,
                              ArrayList<String> keywords, boolean clearable, boolean persistent) {
        this.allApps = allApps;
        // Empty lists are stored as null, so isConfigured and toJson treat an empty selection like
        // no selection.
        this.packageNames = packageNames == null || packageNames.size() == 0 ? null : packageNames;
        this.appNames = appNames == null || appNames.size() == 0 ? null : appNames;
        this.allKeywords = allKeywords;
        this.keywords = keywords == null || keywords.size() == 0 ? null : keywords;
        this.clearable = clearable;
        this.persistent = persistent;
    }

    @Override
    public String getKey() {
        return "cno";
    }

    @Override
    public String getSummary() {
        Context context = CoreApp.InstanceHolder.getInstance();
        if (!isConfigured()) {
            return context.getString(R.string.miss_any_settings);
        }

        // Four cases: all apps and keywords give a fixed text, apps only list app names, keywords
        // only list keywords, and both list app names followed by the keywords in brackets.
        if (allKeywords) {
            if (allApps) {
                return context.getString(R.string.str_clear_all_noty);
            } else {
                return TextFormats.joinTruncated(appNames);
            }
        } else {
            String kwString = TextFormats.joinTruncated(keywords);
            if (allApps) {
                return kwString;
            } else {
                return TextFormats.joinTruncated(appNames) + " [" + kwString + "]";
            }
        }
    }

    @Override
    public String getName() {
        return "ClearAllNotification";
    }

    @Override
    public JSONObject toJson() {
        try {
            final JSONObject obj = new JSONObject();
            obj.put("t", getKey());
            obj.put("apns", allApps);
            // Package and app names are written only as a pair; if either is null neither key
            // appears, and fromJson then restores both as null.
            if (packageNames != null && appNames != null) {
                obj.put("pns", new JSONArray(packageNames));
                obj.put("ans", new JSONArray(appNames));
            }
            obj.put("akws", allKeywords);
            if (keywords != null) {
                obj.put("kws", new JSONArray(keywords));
            }
            obj.put("icn", clearable);
            obj.put("ipn", persistent);
            return obj;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("clear noty action", e);
        }
        return null;
    }

    @Override
    public BaseAction fromJson(JSONObject json) {
        if (json == null) {
            return new ClearAllNotyAction();
        }
        try {
            // A missing apns or akws reads as false, unlike the default constructor, so such an
            // object counts as configured only with its lists present. icn defaults to true and
            // ipn to false, matching the defaults.
            final boolean allApps_ = json.optBoolean("apns");
            final ArrayList<String> packageNames_;
            final ArrayList<String> appNames_;
            // Both arrays must be present for either to be read; an empty JSON array becomes null
            // through the constructor.
            if (json.has("pns") && json.has("ans")) {
                JSONArray arr = json.getJSONArray("pns");
                int len = arr.length();
                packageNames_ = new ArrayList<>(len);
                for (int i = 0; i < len; ++i) {
                    packageNames_.add(arr.getString(i));
                }

                arr = json.getJSONArray("ans");
                len = arr.length();
                appNames_ = new ArrayList<>(len);
                for (int i = 0; i < len; ++i) {
                    appNames_.add(arr.getString(i));
                }
            } else {
                packageNames_ = appNames_ = null;
            }
            final boolean allKeywords_ = json.optBoolean("akws");
            final ArrayList<String> keywords_;
            if (json.has("kws")) {
                JSONArray arr = json.getJSONArray("kws");
                int len = arr.length();
                keywords_ = new ArrayList<>(len);
                for (int i = 0; i < len; ++i) {
                    keywords_.add(arr.getString(i));
                }
            } else {
                keywords_ = null;
            }
            final boolean cleanable = json.optBoolean("icn", true);
            final boolean persistent = json.optBoolean("ipn", false);
            return new ClearAllNotyAction(allApps_, packageNames_, appNames_, allKeywords_, keywords_, cleanable, persistent);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse clear noty action", e);
        }
        return new ClearAllNotyAction();
    }

    @Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.more_clear_noty);
    }

    @Override
    public void appendDescription(Context ctx, StringBuilder desc) {
        desc.append("ClearAllNotification");
        desc.append(", apps:");
        // Lists package names, not app names, and each line ends with a '$' before the newline.
        desc.append(allApps ? "any" : packageNames);
        desc.append("$\n");
        desc.append("  keywords:");
        desc.append(allKeywords ? "any" : keywords);
        desc.append("$\n");
        desc.append("  clearable:");
        desc.append(clearable);
        desc.append(", persistent:");
        desc.append(persistent);
        desc.append("$\n");
    }

    @Override
    public boolean isSupported() {
        return NotifAccessUtil.supportsNotifications();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void addPermissions(PermissionSet perms) {
        perms.addPermission("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE");
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public BaseAction getFallback() {
        return null;
    }

    /**
     * Configured only when each restriction that is not set to all has a non-empty list, and at
     * least one of clearable or persistent is set.
     */
    public boolean isConfigured() {
        if (!allApps && packageNames == null) {
            return false;
        }
        if (!allKeywords && keywords == null) {
            return false;
        }
        return clearable || persistent;
    }

    @Override
    public boolean canRun() {
        if (!isConfigured()) {
            return false;
        }
        return NotifAccessUtil.supportsNotifications();
    }

    @Override
    public boolean apply() {
        final boolean allApps_ = allApps;
        final ArrayList<String> packageNames_ = packageNames;
        final boolean allKeywords_ = allKeywords;
        final ArrayList<String> keywords = this.keywords;
        final boolean clearable_ = this.clearable;
        final boolean persistent_ = this.persistent;

        boolean clearAll = false;
        if (NotifAccessUtil.supportsNotifications()) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            // A setting of all is passed as a null list rather than the stored one.
            final ArrayList<String> pkgs = allApps_ ? null : packageNames_;
            final ArrayList<String> kws = allKeywords_ ? null : keywords;
            if (NotifAccessUtil.supportsNotifications()) {
                // Without notification access nothing is requested, clearAll stays false and the
                // outcome is logged with an error.
                if (NotyListenerSrvc.hasNotificationAccess(app)) {
                    clearAll = NotyListenerSrvc.requestClearAllNotifications(app, false, pkgs, kws, clearable_, persistent_);
                } else {
                    DiagnosticLog.logInfo(app, "clear all notys: noty access is not allowed!");
                }
            }
        }
        DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "clear noty: all" + (clearAll ? "" : ", error"));
        return clearAll;
    }

    @Override
    public void bindView(Context context, int position, LifecycleOwner owner, View contentView, Profile profile) {
        this.position = position;

        // UI
        Object tag = contentView.getTag();
        // The handler is cached in the view's tag, so a recycled row reuses it and only rebinds it
        // to this action and profile.
        if (!(tag instanceof ConfigActionHandler)) {
            tag = new ConfigActionHandler(context, owner, contentView);
            contentView.setTag(tag);
        }
        ((ConfigActionHandler) tag).bind(this, profile);
    }
}
