package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A profile is a list of actions run together, by the user or by rules; dirty marks unsaved
 * changes for save(). Id 1 is the default profile that stands for "the previous state".
 */
public final class Profile {
    public final long id;
    public final List<BaseAction> actions;
    /** Rules that currently keep this profile running. */
    public final List<ProfileRule> runningRules;
    public String name;
    public int iconRes;
    public int color;
    public boolean notify, enabled, hidden;
    public boolean dirty, editing, deleted;

    /**
     * A new profile, or a copy of src under a new id; the copy rebuilds each action from its JSON.
     */
    public Profile(long id, Profile src) {
        this.id = id;
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        actions = Collections.synchronizedList(new ArrayList<BaseAction>());
        runningRules = Collections.synchronizedList(new ArrayList<ProfileRule>());
        if (src == null) {
            name = "";
            iconRes = IconCodec.toIconRes("nom");
            color = app.getColor(R.color.ui_cyan);
            notify = true;
            enabled = true;
        } else {
            name = app.getString(R.string.cloned_profile, src.name);
            iconRes = src.iconRes;
            color = src.color;
            notify = src.notify;
            enabled = src.enabled;
            for (BaseAction action : Collections.unmodifiableList(src.actions)) {
                BaseAction copy = action.fromJson(action.toJson());
                if (copy != null) {
                    addAction(copy);
                }
            }
        }
        hidden = false;
        dirty = true;
    }

    public static String profileKey(long id) {
        return ConfigFetchContinuation.appendLong(id, "prof_");
    }

    /**
     * Returns null when the stored id differs from id or a required key is missing; actions of an
     * unknown type are dropped.
     */
    public static Profile fromJson(long id, JSONObject js) {
        Profile profile = new Profile(id, null);
        try {
            if (id != js.getLong("id")) {
                return null;
            }
            profile.name = js.optString("nm");
            profile.iconRes = IconCodec.toIconRes(js.optString("ic"));
            profile.color = js.optInt("bc", profile.color);
            profile.notify = js.optBoolean("ni", true);
            profile.enabled = js.optBoolean("ea", true);
            profile.hidden = js.optBoolean("hd", false);
            JSONArray jsActions = js.getJSONArray("ac");
            for (int i = 0, len = jsActions.length(); i < len; ++i) {
                BaseAction action = BaseAction.parse(jsActions.getJSONObject(i));
                if (action != null) {
                    profile.addAction(action);
                }
            }
            profile.dirty = false;
            return profile;
        } catch (JSONException ex) {
            BaseApp.AppAccess.reportException("parse profile", ex);
        }
        return null;
    }

    /**
     * Reads the profile kept in store; null when there is none or it doesn't parse.
     */
    public static Profile load(Context context, JsonFileStore store, String key, long id) {
        JSONObject js = store.load();
        if (js == null) {
            return null;
        }
        Profile profile = fromJson(id, js);
        if (profile == null) {
            DiagnosticLog.logWarn(context, "failed to load profile " + key);
        }
        return profile;
    }

    /** The default profile (id 1): copies src when given, else empty. */
    public static Profile createDefault(Profile src) {
        Profile profile = new Profile(1L, src);
        profile.name = CoreApp.InstanceHolder.getInstance().getString(R.string.default_profile);
        profile.dirty = false;
        return profile;
    }

    /** A default profile (id 1) holding the given actions; a null list gives none. */
    public static Profile fromActions(List<BaseAction> list) {
        Profile profile = createDefault(null);
        if (list != null) {
            for (BaseAction action : list) {
                profile.addAction(action);
            }
        }
        return profile;
    }

    public JSONObject toJson() {
        try {
            JSONObject js = new JSONObject();
            js.put("id", id);
            js.put("nm", name);
            js.put("ic", IconCodec.toIconName(iconRes));
            js.put("bc", color);
            js.put("ni", notify);
            js.put("ea", enabled);
            js.put("hd", hidden);
            JSONArray jsActions = new JSONArray();
            for (BaseAction action : Collections.unmodifiableList(actions)) {
                JSONObject val = action.toJson();
                if (val != null) {
                    jsActions.put(val);
                }
            }
            js.put("ac", jsActions);
            return js;
        } catch (JSONException ex) {
            BaseApp.AppAccess.reportException("profile to json", ex);
        }
        return null;
    }

    /** Writes a new profile out once, so that it exists in storage before it is edited. */
    public void initialize() {
        dirty = true;
        save();
    }

    /**
     * dirty stays true if the write can't be started, so a later call tries again.
     */
    public void save() {
        if (!dirty || deleted) {
            return;
        }
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        if (new LocalDbStorage(app, profileKey(id)).saveAsync(toJson())) {
            dirty = false;
        }
    }

    public void setName(String name) {
        this.name = name;
        dirty = true;
    }

    public void addAction(BaseAction action) {
        action.profile = this;
        actions.add(action);
        dirty = true;
    }

    /** The first action with the given type key, or null. */
    public BaseAction findAction(String key) {
        synchronized (actions) {
            for (BaseAction action : actions) {
                if (key.equals(action.getKey())) {
                    return action;
                }
            }
        }
        return null;
    }

    /** Titles of the actions, for the profile's notification. */
    public String getSubtext() {
        StringBuilder sb = new StringBuilder();
        for (BaseAction action : snapshot()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(action.getTitle());
        }
        return sb.toString();
    }

    /**
     * Ready only when every action is configured and the permissions they need are granted.
     */
    public boolean isSetupCompleted() {
        PermissionSet perms = new PermissionSet();
        for (BaseAction action : snapshot()) {
            if (!action.isConfigured()) {
                return false;
            }
            action.addPermissions(perms);
        }
        return perms.hasAll(CoreApp.InstanceHolder.getInstance());
    }

    public ArrayList<BaseAction> snapshot() {
        synchronized (actions) {
            return new ArrayList<>(actions);
        }
    }

    /**
     * Starts the actions, through CmdScheduler where the device needs it. Returns the number of
     * failures (0 for success).
     */
    public int execActions(CoreApp context, long ruleId) {
        if (DeviceChecks.isSdkAtLeast26()) {
            return postCmd(context, CmdScheduler.ACTION_RUN, ruleId) ? 0 : 1;
        }
        return run(context, ruleId);
    }

    /** Runs the stop side of the actions, through CmdScheduler where the device needs it. */
    public int stopActions(CoreApp context, long ruleId) {
        if (DeviceChecks.isSdkAtLeast26()) {
            return postCmd(context, CmdScheduler.ACTION_STOP, ruleId) ? 0 : 1;
        }
        return stop(context);
    }

    /** Resumes what the actions keep running, without running them again. */
    public int startService(CoreApp context) {
        return resume(context);
    }

    public boolean postCmd(CoreApp context, String cmd, long ruleId) {
        JSONObject json = toJson();
        if (json == null) {
            return false;
        }
        Intent intent = new Intent(context, CmdScheduler.class);
        intent.setAction(cmd);
        intent.putExtra("id", ruleId);
        intent.putExtra("prof", json.toString());
        return CmdScheduler.post(intent);
    }

    /**
     * Applies each action that can run here, in list order. A failing action is logged and
     * reported to the user; the rest still run. A PauseAction queues the actions after it, which
     * run when the pause ends.
     */
    public int run(CoreApp context, long ruleId) {
        int failed = 0;
        ArrayList<BaseAction> list = snapshot();
        for (int i = 0, n = list.size(); i < n; ++i) {
            BaseAction action = list.get(i);
            if (!action.isEnabled() || !action.canRun()) {
                continue;
            }
            if (action instanceof PauseAction) {
                Profile rest = new Profile(id, null);
                rest.name = name;
                rest.actions.addAll(list.subList(i + 1, n));
                ((PauseAction) action).applyPause(rest, ruleId);
                break;
            }
            boolean ok;
            try {
                ok = action.apply();
            } catch (Throwable ex) {
                BaseApp.AppAccess.reportException("run action " + action.getKey(), ex);
                ok = false;
            }
            if (!ok) {
                ++failed;
                DiagnosticLog.logWarn(context, "failed action " + action.getName() + " of profile #" + id
                        + (ruleId == 0 ? "" : " by rule #" + ruleId));
                BaseAction.notifyError(context, action.getTitle());
            }
        }
        return failed;
    }

    public int resume(CoreApp context) {
        int failed = 0;
        for (BaseAction action : snapshot()) {
            if (action.isEnabled() && action.canRun() && !action.resume()) {
                ++failed;
            }
        }
        return failed;
    }

    public int stop(CoreApp context) {
        int failed = 0;
        for (BaseAction action : snapshot()) {
            if (action.isEnabled() && action.canRun() && !action.stop()) {
                ++failed;
            }
        }
        return failed;
    }

    /**
     * Ends the run started by rule (or by the user when rule is null): a user stop hides the
     * profile's notification. Then the actions' stop side runs.
     */
    public boolean stop(ProfileRule rule) {
        CoreApp context = CoreApp.InstanceHolder.getInstance();
        long ruleId = 0;
        if (rule != null) {
            runningRules.remove(rule);
            ruleId = rule.ruleId;
        } else {
            NotificationHelper.hideNoty(("profile_" + id).hashCode());
        }
        return stopActions(context, ruleId) == 0;
    }

    /** The name, as the profile pickers' list adapters show it. */
    @Override
    public String toString() {
        return name;
    }

    /** The same profile by id: a copy read back from storage equals the managed one. */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Profile && ((Profile) obj).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    public void appendDescription(Context context, StringBuilder sb) {
        sb.append("profile [").append(name).append("] #").append(id);
        sb.append("$\n");
        sb.append("noty:").append(notify).append(", enabled:").append(enabled);
        sb.append(", hidden:").append(hidden).append(", dirty:").append(dirty);
        sb.append(", editing:").append(editing).append(", deleted:").append(deleted);
        sb.append("$\n");
        sb.append("actions:$\n");
        for (BaseAction action : snapshot()) {
            action.appendDescription(context, sb);
        }
    }
}
