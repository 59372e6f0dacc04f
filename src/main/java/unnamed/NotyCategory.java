/*
 * Profile action that changes one notification channel of another app, found by package name and
 * channel id, through the notification listener service, and only while a companion device is
 * associated. Its settings live in settingsJson as optional keys "i" (importance), "v" (vibration)
 * and "l" (lights); only the keys present are applied, described or recorded. apply updates the
 * channel, getFallback snapshots the channel's current values for the same keys, and canRun
 * rejects an action with no target, no settings, an uninstalled package or no association.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.NotyListenerSrvc;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotyCategory extends BaseAction {
    static final String TYPE = "ntc";

    /**
     * An empty packageName or channelId means the action has no target; getSummary and canRun both
     * test for this.
     */
    public String packageName = "";
    public String appLabel = "";

    public String channelId = "";
    /**
     * Serialized settings object. Wherever it is read, empty or unparsable text is treated as an
     * empty object, so reading it never throws.
     */
    public String settingsJson = "";

    public NotyCategory() {
        super();
    }

    /**
     * All four string keys are required. One missing key makes getString throw; the error is
     * reported and an empty action is returned, never a partly filled one.
     */
    @Override
    public BaseAction fromJson(JSONObject jCond) {
        if (jCond == null) {
            return new NotyCategory();
        }

        try {
            final NotyCategory cat = new NotyCategory();
            cat.packageName = jCond.getString("p");
            cat.appLabel = jCond.getString("a");
            cat.channelId = jCond.getString("c");
            cat.settingsJson = jCond.getString("s");
            return cat;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse noty category", e);
            return new NotyCategory();
        }
    }

    /**
     * Writes the same short keys that fromJson reads, for example
     * {"t":"ntc","p":pkg,"a":label,"c":chan,"s":settings}.
     */
    @Override
    public JSONObject toJson() {
        try {
            final JSONObject json = new JSONObject();
            json.put("t", TYPE);
            json.put("p", packageName);
            json.put("a", appLabel);
            json.put("c", channelId);
            json.put("s", settingsJson);
            return json;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("noty category", e);
            return null;
        }
    }

    /**
     * Stores the position for the base class, then keeps one ConfigActionHandler per row view in
     * its tag and rebinds it.
     */
    @Override
    public void bindView(Context ctx, int position, LifecycleOwner owner, View view, Profile rule) {
        this.position = position;
        Object cached = view.getTag();
        if (!(cached instanceof ConfigActionHandler)) {
            cached = new ConfigActionHandler(ctx, owner, view);
            view.setTag(cached);
        }
        ((ConfigActionHandler) cached).bind(this, rule);
    }

    @Override
    public String getName() {
        return "NotyCategory";
    }

    @Override
    public String getKey() {
        return TYPE;
    }

    @Override
    public boolean isSupported() {
        return CompanionDevices.isAssociated();
    }

    @Override
    public String getTitle() {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        return app.getString(R.string.cfg_noty_category_action);
    }

    /**
     * Example: appLabel "Mail" and channelId "news" give "Mail (news)". If either target part is
     * empty, the not-available text is shown instead.
     */
    @Override
    public String getSummary() {
        final String label;
        if ((packageName.length() == 0) || (channelId.length() == 0)) {
            final CoreApp app = CoreApp.InstanceHolder.getInstance();
            label = app.getString(R.string.cfg_action_not_available);
        } else {
            // App label (channel id)
            label = TextBuilderUtils.appendCharToString(new StringBuilder().append(appLabel)
                .append(" ("), channelId, ')');
        }
        return label;
    }

    /**
     * Returns true only when a device is associated, the listener service is connected, at least
     * one settings key is present, the channel is found and updateChannelSettings reports success.
     * Every path ends by showing a report line.
     */
    @Override
    public boolean apply() {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        boolean applied = false;

        if (CompanionDevices.isAssociated()) {
            if (!NotyListenerSrvc.checkConnected()) {
                DiagnosticLog.logWarn(app, "NotyCategory: NotyListenerSrvc is not connected!");
            } else {
                JSONObject jSettings;
                try {
                    if (settingsJson.length() == 0) {
                        jSettings = new JSONObject();
                    } else {
                        jSettings = new JSONObject(settingsJson);
                    }
                } catch (Exception err) {
                    jSettings = new JSONObject();
                }

                final boolean hasImportance = jSettings.has("i");
                // The optInt default only counts when the key is absent, and then hasImportance is
                // false, so the value is never applied.
                final int importance = jSettings.optInt("i", NotificationManager.IMPORTANCE_DEFAULT);

                final boolean hasVibration = jSettings.has("v");
                final boolean showVibration = jSettings.optBoolean("v", false);

                final boolean hasLights = jSettings.has("l");
                final boolean blinkLights = jSettings.optBoolean("l", false);

                // With no key present there is nothing to change, so the channel lookup is skipped
                // and the case is only logged.
                if (hasImportance || hasVibration || hasLights) {
                    try {
                        final NotificationChannel channel
                            = NotyListenerSrvc.findNotificationChannel(packageName, channelId);
                        if (channel != null) {
                            if (hasImportance) {
                                channel.setImportance(importance);
                            }
                            if (hasVibration) {
                                channel.enableVibration(showVibration);
                            }
                            if (hasLights) {
                                channel.enableLights(blinkLights);
                            }
                            // The result of the service call alone decides success.
                            applied = NotyListenerSrvc.updateChannelSettings(app, packageName, channel);
                        } else {
                            DiagnosticLog.logInfo(app, "NotyCategory: " + packageName
                                + " (" + channelId + ") channel not found!");
                        }
                    } catch (Exception err) {
                        // An exception from the lookup or the update is logged at debug level and
                        // leaves applied false.
                        DiagnosticLog.logDebug(app, "NotyCategory: " + err.getMessage());
                    }
                } else {
                    DiagnosticLog.logInfo(app, "NotyCategory: " + packageName
                        + " (" + channelId + ") no settings specified!");
                }
            }
        }

        // Example output: "NotyCategory: pkg (chan)", with ", error" added whenever applied is
        // false.
        ReportTextUtil.appendAndShow(new StringBuilder("NotyCategory: ").append(packageName)
            .append(" (").append(channelId).append(')'), applied ? "" : ", error", app);
        return applied;
    }

    /**
     * Builds two lines: the package, then the channel followed by any settings present, for
     * example "  channel:news, vibration:true$\n". Importance is written in the text form from
     * NotificationHelper2.
     */
    @Override
    public void appendDescription(Context ctx, StringBuilder sb) {
        sb.append("NotyCategory")
            .append(", ").append(packageName).append("$\n")
            .append("  channel:").append(channelId);

        try {
            JSONObject jSettings;
            try {
                if (settingsJson.length() == 0) {
                    jSettings = new JSONObject();
                } else {
                    jSettings = new JSONObject(settingsJson);
                }
            } catch (Exception err) {
                jSettings = new JSONObject();
            }

            final boolean hasImportance = jSettings.has("i");
            final int importance = jSettings.optInt("i", NotificationManager.IMPORTANCE_DEFAULT);

            final boolean hasVibration = jSettings.has("v");
            final boolean showVibration = jSettings.optBoolean("v", false);

            final boolean hasLights = jSettings.has("l");
            final boolean blinkLights = jSettings.optBoolean("l", false);

            if (hasImportance) {
                sb.append(", ").append(NotificationHelper2.importanceToString(importance));
            }

            if (hasVibration) {
                sb.append(", vibration:").append(showVibration);
            }

            if (hasLights) {
                sb.append(", blink_light:").append(blinkLights);
            }
            sb.append("$\n");
        } catch (Exception err) {
            // The description is left without the settings part
        }
    }

    /**
     * Builds a reverse action that records, for each key present in settingsJson, the channel's
     * current value, so applying it restores what apply is about to overwrite. Example: settings
     * {"v":true} on a channel that does not vibrate now give fallback settings {"v":false}. It
     * returns null when there is no association, the service is not connected, the channel is not
     * found, or any step throws.
     */
    @Override
    public BaseAction getFallback() {
        if (!CompanionDevices.isAssociated()) {
            return null;
        }
        if (!NotyListenerSrvc.checkConnected()) {
            return null;
        }

        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        try {
            final NotificationChannel channel =
                NotyListenerSrvc.findNotificationChannel(packageName, channelId);
            if (channel != null) {
                JSONObject jSettings;
                try {
                    if (settingsJson.length() == 0) {
                        jSettings = new JSONObject();
                    } else {
                        jSettings = new JSONObject(settingsJson);
                    }
                } catch (Exception err) {
                    jSettings = new JSONObject();
                }

                final boolean hasImportance = jSettings.has("i");
                final int importance = jSettings.optInt("i", NotificationManager.IMPORTANCE_DEFAULT);

                final boolean hasVibration = jSettings.has("v");
                final boolean showVibration = jSettings.optBoolean("v", false);

                final boolean hasLights = jSettings.has("l");
                final boolean blinkLights = jSettings.optBoolean("l", false);

                // For an absent key a value is still computed but never stored, so the fallback
                // changes exactly the keys this action changes.
                final int newImportance;
                if (hasImportance) {
                    newImportance = channel.getImportance();
                } else {
                    newImportance = importance;
                }

                final boolean newVibration;
                if (hasVibration) {
                    newVibration = channel.shouldVibrate();
                } else {
                    newVibration = showVibration;
                }

                final boolean newLights;
                if (hasLights) {
                    newLights = channel.shouldShowLights();
                } else {
                    newLights = blinkLights;
                }

                // The fallback copies target and label; only the settings differ.
                final NotyCategory cat = new NotyCategory();
                cat.packageName = packageName;
                cat.appLabel = appLabel;
                cat.channelId = channelId;

                final JSONObject newSettings = new JSONObject();
                if (hasImportance) {
                    newSettings.put("i", newImportance);
                }
                if (hasVibration) {
                    newSettings.put("v", newVibration);
                }
                if (hasLights) {
                    newSettings.put("l", newLights);
                }
                cat.settingsJson = newSettings.toString();
                return cat;
            }
        } catch (Exception err) {
            DiagnosticLog.logDebug(app, "NotyCategory: " + err.getMessage());
        }
        return null;
    }

    /**
     * Requests the notification listener binding that apply works through and the companion device
     * association that gates the action.
     */
    @Override
    public void addPermissions(PermissionSet permSet) {
        permSet.addPermission("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE");
        permSet.addPermission("com.lorsaza.gphone.ap.permission.AssociateCompanionDevice");
    }

    /**
     * Checks run in this order: the target is set, at least one settings key is present, the
     * package is installed, and a companion device is associated.
     */
    @Override
    public boolean canRun() {
        if ((0 == packageName.length()) || (channelId.length() == 0)) {
            return false;
        }

        JSONObject jSettings;
        try {
            if (0 == settingsJson.length()) {
                jSettings = new JSONObject();
            } else {
                jSettings = new JSONObject(settingsJson);
            }
        } catch (Exception err) {
            jSettings = new JSONObject();
        }

        final boolean hasImportance = jSettings.has("i");
        // The opt results are discarded here; only whether each key is present decides.
        jSettings.optInt("i", NotificationManager.IMPORTANCE_DEFAULT);

        final boolean hasVibration = jSettings.has("v");
        jSettings.optBoolean("v", false);

        final boolean hasLights = jSettings.has("l");
        jSettings.optBoolean("l", false);
        if (!(hasImportance || hasVibration || hasLights)) {
            return false;
        }

        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        // A null PackageManager or a null package info both count as not installed.
        final PackageManager pm = PackageHelper.getPackageManager(app);
        if (null != pm) {
            if (null != PackageHelper.getPackageInfo(pm, packageName, 0L)) {
                // Installed
                return CompanionDevices.isAssociated();
            }
        }
        return false;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
}
