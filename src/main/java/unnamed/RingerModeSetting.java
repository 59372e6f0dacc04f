/*
 * Models one ringer-mode action that a profile can carry: a target mode plus an optional
 * priority-only policy made of categories, call, message and conversation senders, and suppressed
 * effects. Settings are saved and restored through toJson and fromJson with short keys, and shown
 * through getSummary, appendDescription and a ConfigActionHandler kept as the view tag. apply asks
 * NotyListenerSrvc to switch mode, reads the mode back through getCurrentRingerMode and may
 * request it once more. getFallback builds the setting that would restore the current state, and
 * canSetRingerMode gates both apply and isAvailable.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.NotyListenerSrvc;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class RingerModeSetting extends BaseAction {
    public int conversationSenders;
    /**
     * Target mode on the 0 to 4 scale named by ringerModeToString: SILENT, VIBRATE, NORMAL,
     * PRIORITY_ONLY, ALARMS_ONLY.
     */
    public int mode;
    /**
     * Bit mask of allowed categories as decoded in appendDescription, for example 8 calls, 4
     * messages, 32 alarms, 256 conversation.
     */
    public int priorityCategories;
    /**
     * When set, mode 3 is applied with the whole policy on SDK 28 or later instead of a plain mode
     * request.
     */
    public boolean priorityEnabled;
    public int suppressedEffects;
    public int callSenders;
    public int messageSenders;

    // calls, plus alarms and conversations on the SDK levels that have them
    private static int defaultPriorityCategories() {
        // Example: SDK 30 gives 40, which is 8 plus 32, with 256 added for 296, while SDK 26 gives
        // only 8.
        int i = DeviceChecks.isSdkAtLeast28() ? 40 : 8;
        return DeviceChecks.isSdkAtLeast30() ? i | 256 : i;
    }

    /**
     * Reads the effective mode on the 0 to 4 scale. The zen_mode global setting, converted by
     * ZenModeUtil.toLegacyFilter, decides it unless the filter is 2 (a value below zero also
     * counts as 2); in that case a ringer of 1 or 0 from AudioManager wins. For example, filter 2
     * with ringer 1 returns 1, while filter 3 returns 3 whatever the ringer says. A missing
     * AudioManager or any exception yields 2.
     */
    public static int getCurrentRingerMode() {
        CoreApp context = CoreApp.InstanceHolder.getInstance();
        try {
            AudioManager mgr = context.getAudioManager();
            if (mgr == null) {
                return 2;
            }
            int ringer = mgr.getRingerMode();
            int zen = 0;
            // A failed settings read is ignored, so zen_mode counts as 0.
            try {
                zen = Settings.Global.getInt(context.getContentResolver(), "zen_mode", 0);
            } catch (Exception e) {
            }
            int filter = ZenModeUtil.toLegacyFilter(zen);
            if (filter <= -1) {
                filter = 2;
            }
            if (filter == 2) {
                if (ringer == 1) {
                    return 1;
                }
                if (ringer == 0) {
                    return 0;
                }
            }
            return filter;
        } catch (Exception e2) {
            BaseApp.AppAccess.reportException("get cur ringer mode", e2);
            return 2;
        }
    }

    /**
     * Names a mode value for logs and descriptions; values outside 0 to 4 go through
     * StringFormatter.joinWithNumber with UNKNOWN( and ) around the number.
     */
    public static String ringerModeToString(int mode) {
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    if (mode != 3) {
                        return mode != 4 ? StringFormatter.joinWithNumber(mode, "UNKNOWN(", ")") : "ALARMS_ONLY";
                    }
                    return "PRIORITY_ONLY";
                }
                return "NORMAL";
            }
            return "VIBRATE";
        }
        return "SILENT";
    }

    /**
     * Names a sender value (0 ANY, 1 CONTACTS, 2 STARRED) and is used for both call and message
     * senders; other values get the UNKNOWN( ) form.
     */
    public static String callSenderToString(int sender) {
        if (sender != 0) {
            if (sender != 1) {
                return sender != 2 ? StringFormatter.joinWithNumber(sender, "UNKNOWN(", ")") : "STARRED";
            }
            return "CONTACTS";
        }
        return "ANY";
    }

    /**
     * The default setting targets mode 2, NORMAL.
     */
    public RingerModeSetting() {
        this(2);
    }

    /**
     * Keeps priority off and fills the policy with defaults: defaultPriorityCategories, call and
     * message senders 1 (CONTACTS), no suppressed effects, and conversation senders 3 (NONE in
     * appendDescription).
     */
    public RingerModeSetting(int mode) {
        this(mode, false, defaultPriorityCategories(), 1, 1, 0, 3);
    }

    public RingerModeSetting(int mode, boolean priorityEnabled, int priorityCategories, int callSenders, int messageSenders, int suppressedEffects, int conversationSenders) {
        this.mode = mode;
        this.priorityEnabled = priorityEnabled;
        this.priorityCategories = priorityCategories;
        this.callSenders = callSenders;
        this.messageSenders = messageSenders;
        this.suppressedEffects = suppressedEffects;
        this.conversationSenders = conversationSenders;
    }

    @Override // unnamed.BaseAction
    public final String getKey() {
        return "rgm";
    }

    @Override // unnamed.BaseAction
    public final String getName() {
        return "RingerMode";
    }

    /**
     * Maps the mode to a localized string resource; mode 2 and any value other than 0, 1, 3 or 4
     * share one resource.
     */
    @Override // unnamed.BaseAction
    public final String getSummary() {
        String string;
        Context oriContext = CoreApp.InstanceHolder.getInstance();
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                string = oriContext.getString(2131887236);
            } else if (i == 3) {
                string = oriContext.getString(2131887096);
            } else {
                string = i != 4 ? oriContext.getString(2131886943) : oriContext.getString(2131886177);
            }
        } else {
            string = oriContext.getString(2131887172);
        }
        return string;
    }

    /**
     * Writes every field under a short key (md, ps, pg, pc, pm, se, pv) with type tag rgm, the
     * same keys fromJson reads. On a JSONException the error is reported and null is returned.
     */
    @Override // unnamed.BaseAction
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("t", "rgm");
            json.put("md", this.mode);
            json.put("ps", this.priorityEnabled);
            json.put("pg", this.priorityCategories);
            json.put("pc", this.callSenders);
            json.put("pm", this.messageSenders);
            json.put("se", this.suppressedEffects);
            json.put("pv", this.conversationSenders);
            return json;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("ringer mode", e);
            return null;
        }
    }

    /**
     * Builds a new setting from JSON and ignores this instance's own fields. A null object gives
     * the default NORMAL setting; a missing md or a malformed field is reported and also gives the
     * default.
     */
    @Override // unnamed.BaseAction
    public final BaseAction fromJson(JSONObject json) {
        RingerModeSetting ringerModeSetting;
        if (json == null) {
            ringerModeSetting = new RingerModeSetting();
        } else {
            try {
                int mode = json.getInt("md");
                // Without ps, only the mode is kept and the policy falls back to constructor
                // defaults. With ps, the keys pg, pc and pm are required, while se and pv fall
                // back to 0 and 3.
                if (json.has("ps")) {
                    boolean ps = json.getBoolean("ps");
                    // A stored priority flag is cleared below SDK 28, the same level that the
                    // priority branches in apply and getFallback check.
                    if (ps && Build.VERSION.SDK_INT < 28) {
                        ps = false;
                    }
                    int pg = json.getInt("pg");
                    int pc = json.getInt("pc");
                    int pm = json.getInt("pm");
                    return new RingerModeSetting(mode, ps, pg, pc, pm, json.optInt("se", 0), json.optInt("pv", 3));
                }
                return new RingerModeSetting(mode);
            } catch (JSONException e) {
                BaseApp.AppAccess.reportException("parse ringer mode", e);
                return new RingerModeSetting();
            }
        }
        return ringerModeSetting;
    }

    @Override // unnamed.BaseAction
    public final void bindView(Context context, int viewType, LifecycleOwner owner, View view, Profile profile) {
        this.position = viewType;
        Object v = view.getTag();
        ConfigActionHandler vh = v instanceof ConfigActionHandler ? (ConfigActionHandler) v : null;
        if (vh == null) {
            vh = new ConfigActionHandler(context, owner, view);
            view.setTag(vh);
        }
        vh.bind(this, profile);
    }

    @Override // unnamed.BaseAction
    public final boolean apply() {
        int mode = this.mode;
        boolean priorityEnabled = this.priorityEnabled;
        int categories = this.priorityCategories;
        int callSenders = this.callSenders;
        int messageSenders = this.messageSenders;
        int effects = this.suppressedEffects;
        int conversationSenders = this.conversationSenders;
        boolean ok;
        // When canSetRingerMode is false, nothing is requested and the result is a failure.
        if (canSetRingerMode()) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            int attempts;
            // One attempt when RingerRetry.singleAttempt() is true, otherwise two, so a mode that
            // did not take hold is requested once more.
            if (RingerRetry.singleAttempt()) {
                attempts = 1;
            } else {
                attempts = 2;
            }
            ok = false;
            int attempt = 0;
            // Each branch needs notification listener access; without it, the missing access is
            // logged and the attempt fails. Modes 0, 1, 2 and 4 are requested from
            // NotyListenerSrvc as 3, 4, 0 and 2.
            while (attempt < attempts) {
                if (mode == 0) {
                    if (!NotyListenerSrvc.hasNotificationAccess(app)) {
                        DiagnosticLog.logInfo(app, "noty access is not allowed!");
                        ok = false;
                    } else {
                        ok = NotyListenerSrvc.requestChangeMode(app, 3, false);
                    }
                } else if (mode == 1) {
                    ok = false;
                    if (!NotyListenerSrvc.hasNotificationAccess(app)) {
                        DiagnosticLog.logInfo(app, "noty access is not allowed!");
                    } else {
                        ok = NotyListenerSrvc.requestChangeMode(app, 4, false);
                    }
                } else if (mode == 2) {
                    ok = false;
                    if (!NotyListenerSrvc.hasNotificationAccess(app)) {
                        DiagnosticLog.logInfo(app, "noty access is not allowed!");
                    } else {
                        ok = NotyListenerSrvc.requestChangeMode(app, 0, false);
                    }
                } else if (mode == 3) {
                    // Mode 3 without the priority flag is requested as plain mode 1; with the flag
                    // on SDK 28 or later, the whole policy goes through requestModeWithPolicy.
                    if (!priorityEnabled) {
                        if (!NotyListenerSrvc.hasNotificationAccess(app)) {
                            DiagnosticLog.logInfo(app, "noty access is not allowed!");
                            ok = false;
                        } else {
                            ok = NotyListenerSrvc.requestChangeMode(app, 1, false);
                        }
                    } else if (!DeviceChecks.isSdkAtLeast28()) {
                        if (!NotyListenerSrvc.hasNotificationAccess(app)) {
                            DiagnosticLog.logInfo(app, "noty access is not allowed!");
                            ok = false;
                        } else {
                            ok = false;
                            NotyListenerSrvc.requestChangeMode(app, 1, false);
                        }
                    } else if (NotyListenerSrvc.hasNotificationAccess(app)) {
                        ok = NotyListenerSrvc.requestModeWithPolicy(app, categories, callSenders, messageSenders, effects, conversationSenders, false);
                    } else {
                        DiagnosticLog.logInfo(app, "noty access is not allowed!");
                        ok = false;
                    }
                } else if (mode == 4) {
                    if (NotyListenerSrvc.hasNotificationAccess(app)) {
                        ok = NotyListenerSrvc.requestChangeMode(app, 2, false);
                    } else {
                        DiagnosticLog.logInfo(app, "noty access is not allowed!");
                        ok = false;
                    }
                } else {
                    // An unknown mode value resets the ringer to 2 through RingerModeSetter and
                    // counts as a failure.
                    RingerModeSetter.applyRingerMode(app, 2);
                    ok = false;
                }
                // A failed request ends the loop at once, with no read-back and no retry.
                if (!ok) {
                    break;
                }
                // wait for the new mode to take effect before checking it
                FragmentTransactions.waitUntil(100L, 5000L, null, new ValueEqualsCheck(mode), 4);
                // Checks the result by reading the mode back. A mismatch on the last attempt turns
                // the result into a failure; earlier mismatches loop again with ok still true.
                int current = getCurrentRingerMode();
                if (mode != current) {
                    if (attempt == attempts - 1) {
                        DiagnosticLog.logInfo(app, "cur is still " + ringerModeToString(current) + " after changed to " + ringerModeToString(mode) + ", abort");
                        ok = false;
                    } else {
                        DiagnosticLog.logInfo(app, "cur is still " + ringerModeToString(current) + " after changed to " + ringerModeToString(mode) + ", try to change again");
                    }
                    attempt++;
                    continue;
                }
                // After a confirmed change, the method pauses 500 ms before leaving the loop; an
                // interrupt only shortens the pause.
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                }
                break;
            }
        } else {
            ok = false;
        }
        if (ok) {
            Profile profile = this.profile;
            // Only for profile id 1 with priority enabled on SDK 28 or later, the policy fields
            // are also sent to NotyListenerSrvc as extras mpg, mpc, mpm, mse and mpv under
            // SET_PRIORITY_POLICY_ACTION.
            if (profile != null && profile.id == 1L && this.priorityEnabled && Build.VERSION.SDK_INT >= 28) {
                CoreApp app = CoreApp.InstanceHolder.getInstance();
                int policyCategories = this.priorityCategories;
                int policyCallSenders = this.callSenders;
                int policyMessageSenders = this.messageSenders;
                int policyEffects = this.suppressedEffects;
                int policyConversationSenders = this.conversationSenders;
                if (!NotyListenerSrvc.hasNotificationAccess(app)) {
                    DiagnosticLog.logInfo(app, "noty access is not allowed!");
                } else {
                    Intent intent = new Intent(app, NotyListenerSrvc.class);
                    intent.setAction(NotyListenerSrvc.SET_PRIORITY_POLICY_ACTION);
                    intent.putExtra("mpg", policyCategories);
                    intent.putExtra("mpc", policyCallSenders);
                    intent.putExtra("mpm", policyMessageSenders);
                    intent.putExtra("mse", policyEffects);
                    intent.putExtra("mpv", policyConversationSenders);
                    IntentUtils.startServiceSafely(app, intent);
                }
            }
        }
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        // The attempted mode name is reported on every outcome, with an error suffix when ok is
        // false.
        ReportTextUtil.appendAndShow(new StringBuilder("set ringer mode: ").append(ringerModeToString(this.mode)), ok ? "" : ", error", app);
        return ok;
    }

    @Override // unnamed.BaseAction
    public final boolean isAvailable() {
        return canSetRingerMode();
    }

    @Override // unnamed.BaseAction
    public final String getTitle() {
        Context oriContext = CoreApp.InstanceHolder.getInstance();
        return oriContext.getString(2131886144);
    }

    @Override // unnamed.BaseAction
    public final MenuItem2 getMenuItem() {
        // The system-settings menu item is offered only on MIUI non-Go devices where
        // SysSettingsHelper is not installed; every other device gets the plain item.
        if (!DeviceChecks.isMiuiNotGo() || SysSettingsHelper.isInstalled()) {
            return MenuItem2.plainItem();
        }
        return MenuItem2.sysSettingsItem();
    }

    @Override // unnamed.BaseAction
    public final void addPermissions(PermissionSet permSet) {
        // Binding the notification listener is always listed, since every mode request goes
        // through NotyListenerSrvc; notification policy access is added only where ZenModeUtil
        // reports the policy API.
        permSet.addPermission("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE");
        if (ZenModeUtil.isPolicyApiAvailable()) {
            permSet.addPermission("android.permission.ACCESS_NOTIFICATION_POLICY");
        }
    }

    @Override // unnamed.BaseAction
    public final BaseAction getFallback() {
        NotificationManager.Policy policy;
        // Returns null when the device already is in the target mode, so there is nothing to
        // restore. Otherwise it returns a setting for the current mode; when this setting uses the
        // priority policy on SDK 28 or later and the live policy can be read, that policy is
        // captured too. For example, target 3 with priority while the device is at 2 gives mode 2
        // carrying the live policy.
        int cur = getCurrentRingerMode();
        if (cur == this.mode) {
            return null;
        }
        if (this.mode != 3 || !this.priorityEnabled || Build.VERSION.SDK_INT < 28 || (policy = ZenModeUtil.getNotificationPolicy()) == null) {
            return new RingerModeSetting(cur);
        }
        if (DeviceChecks.isSdkAtLeast30()) {
            return new RingerModeSetting(cur, true, policy.priorityCategories, policy.priorityCallSenders, policy.priorityMessageSenders, ConfigFetchContinuation.getSuppressedVisualEffects(policy), policy.priorityConversationSenders);
        }
        // Conversation senders are read from the policy only on SDK 30 or later, so older levels
        // store the default 3.
        return new RingerModeSetting(cur, true, policy.priorityCategories, policy.priorityCallSenders, policy.priorityMessageSenders, ConfigFetchContinuation.getSuppressedVisualEffects(policy), 3);
    }

    @Override // unnamed.BaseAction
    public final boolean isSupported() {
        return true;
    }

    @Override // unnamed.BaseAction
    public final void appendDescription(Context context, StringBuilder sb) {
        // Appends a single line: RingerMode, the mode name, and, when priority is on, the policy
        // parts, ending with the $ and newline terminator.
        sb.append("RingerMode");
        sb.append(", ");
        sb.append(ringerModeToString(this.mode));
        if (this.priorityEnabled) {
            if (this.priorityCategories != 0) {
                sb.append(", categories:");
                int categories = this.priorityCategories;
                // Category bits are listed in a fixed order; for example, categories 40 yields ",
                // categories:[calls, alarms]" since 40 is 8 plus 32.
                ArrayList l = new ArrayList();
                if ((categories & 8) != 0) {
                    l.add("calls");
                    categories &= -9;
                }
                if ((categories & 16) != 0) {
                    l.add("repeat_callers");
                    categories &= -17;
                }
                if ((categories & 4) != 0) {
                    l.add("messages");
                    categories &= -5;
                }
                if ((categories & 2) != 0) {
                    l.add("events");
                    categories &= -3;
                }
                if ((categories & 1) != 0) {
                    l.add("reminders");
                    categories &= -2;
                }
                if ((categories & 32) != 0) {
                    l.add("alarms");
                    categories &= -33;
                }
                if ((categories & 64) != 0) {
                    l.add("media");
                    categories &= -65;
                }
                if ((categories & 128) != 0) {
                    l.add("system");
                    categories &= -129;
                }
                if ((categories & 256) != 0) {
                    l.add("conversation");
                }
                sb.append(l.toString());
            }
            // Sender details appear only for categories that use them: call senders with bit 8,
            // message senders with bit 4, and conversation senders with bit 256 on SDK 30 or
            // later.
            if ((this.priorityCategories & 8) != 0) {
                sb.append(", call sender:");
                sb.append(callSenderToString(this.callSenders));
            }
            if ((this.priorityCategories & 4) != 0) {
                sb.append(", message sender:");
                sb.append(callSenderToString(this.messageSenders));
            }
            if (DeviceChecks.isSdkAtLeast30() && (this.priorityCategories & 256) != 0) {
                sb.append(", conversation sender:");
                int i = this.conversationSenders;
                // Conversation senders map 1 to ANY, 2 to IMPORTANT and 3 to NONE, with other
                // values in the UNKNOWN( ) form.
                sb.append(i != 1 ? i != 2 ? i != 3 ? StringFormatter.joinWithNumber(i, "UNKNOWN(", ")") : "NONE" : "IMPORTANT" : "ANY");
            }
            if (DeviceChecks.supportsSuppressedEffects()) {
                sb.append(", suppressed effects:");
                int i2 = this.suppressedEffects;
                // Suppressed effects read 0 as mute, a negative value as its raw number, a value
                // passing FlagSet.hasAllFlags as hide, and anything else through the platform's
                // suppressedEffectsToString.
                if (i2 == 0) {
                    sb.append("mute");
                } else if (i2 < 0) {
                    sb.append(i2);
                } else if (NotificationHelper2.FlagSet.hasAllFlags(i2)) {
                    sb.append("hide");
                } else {
                    sb.append(NotificationManager.Policy.suppressedEffectsToString(this.suppressedEffects));
                }
            }
        }
        sb.append("$\n");
    }

    /**
     * False with no AudioManager or when the volume is fixed. On MIUI non-Go devices, unless root
     * access is both enabled in PrefWnd and available, the answer depends on SysSettingsHelper
     * being installed; all other devices get true.
     */
    public static boolean canSetRingerMode() {
        CoreApp context = CoreApp.InstanceHolder.getInstance();
        AudioManager mgr = context.getAudioManager();
        if (mgr == null || mgr.isVolumeFixed()) {
            return false;
        }
        return DeviceChecks.isMiuiNotGo() && (!PrefWnd.isRootAccessEnabled(context) || !PrefWnd.isRootAvailable()) ? SysSettingsHelper.isInstalled() : true;
    }
}
