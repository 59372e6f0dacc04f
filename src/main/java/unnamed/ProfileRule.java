/*
 * Holds one rule: its conditions, triggers, start and end profile ids and notification settings,
 * and decides whether it fires and may be applied. Rules round-trip through JSON with short keys
 * via fromJson and toJson; the clone constructor reuses the same round trip to copy conditions and
 * triggers. Setters raise the dirty flag, and save writes the JSON only while it is set; fromJson
 * and a successful save clear it. Conditions and triggers sit in synchronized lists, and each item
 * carries this rule's id. Profile ids follow fixed conventions: a start id of 0 means no start
 * profile, an end id of 0 means no end profile, and an end id of 1 means the default profile.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArraySet;
import androidx.collection.SimpleArrayMap;
import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.expreval.ExprEvaluator;
import com.lorsaza.gphone.ap.expreval.VarCatalog;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.creativewidgetworks.expressionparser.Parser;


import java.util.Collections;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileRule {
    public final long ruleId;
    public final List<Condition> conditions;
    public String name;
    public int color;
    public boolean notify, enabled;
    public long startProfileId, endProfileId;
    public boolean deleteOnStop, deleteStartProfileOnStop;
    public boolean ignorePriority;
    public final List<TriggerBase> triggers;
    public boolean useExpression;
    public String expression;
    public int iconRes;
    public boolean dirty, editing, deleted;

    /**
     * A new rule starts disabled with no start profile and the default end profile, and it is
     * dirty so the first save writes it.
     */
    public ProfileRule(long ruleId) {
        CoreApp app;
        this.ruleId = ruleId;

        app = CoreApp.InstanceHolder.getInstance();
        name = "";
        iconRes = IconCodec.toIconRes("nom");
        color = app.getColor(R.color.ui_cyan);
        notify = true;
        enabled = false;
        startProfileId = 0L;    // no start profile
        endProfileId = 1L;      // default profile
        ignorePriority = false;
        useExpression = false;
        expression = null;
        deleteOnStop = deleteStartProfileOnStop = false;
        conditions = Collections.synchronizedList(new ArrayList<Condition>());
        triggers = Collections.synchronizedList(new ArrayList<TriggerBase>());

        dirty = true;
        editing = false;
        deleted = false;
    }

    /**
     * Copies src under a new id, but the copy always starts disabled, with both delete-on-stop
     * flags off and a name built from a string resource around src's name.
     */
    public ProfileRule(long ruleId, ProfileRule src) {
        // clone
        CoreApp app;
        this.ruleId = ruleId;

        app = CoreApp.InstanceHolder.getInstance();
        name = app.getString(R.string.cloned_profile, src.name);
        iconRes = src.iconRes;
        color = src.color;
        notify = src.notify;
        enabled = false;
        startProfileId = src.startProfileId;
        endProfileId = src.endProfileId;
        ignorePriority = src.ignorePriority;
        useExpression = src.useExpression;
        expression = src.expression;
        deleteOnStop = deleteStartProfileOnStop = false;

        conditions = Collections.synchronizedList(new ArrayList<Condition>());
        // Each condition is copied by serialising and re-parsing it, so the copy shares no objects
        // with src; addCondition then stamps the new rule id.
        for (Condition c : src.conditions) {
            addCondition(c.fromJson(c.toJson()));
        }
        triggers = Collections.synchronizedList(new ArrayList<TriggerBase>());
        // Triggers are rebuilt from their own JSON through createAction and given this rule's id
        // by hand.
        for (TriggerBase t : src.triggers) {
            TriggerBase dst = t.createAction(t.toJson());
            dst.ruleId = this.ruleId;
            this.triggers.add(dst);
        }

        dirty = true;
        editing = false;
        deleted = false;
    }

    /**
     * Returns null when the stored "id" differs from ruleId or when a required key ("id", "ni",
     * "ea", "bp", "ep", "cd") is missing or malformed; the JSONException is reported, not thrown.
     */
    public static ProfileRule fromJson(long ruleId, JSONObject js) {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        ProfileRule bc = new ProfileRule(ruleId);
        try {
            if (ruleId != js.getLong("id")) {
                return null;
            }
            bc.name = js.optString("nm");
            bc.iconRes = IconCodec.toIconRes(js.optString("ic"));
            bc.color = js.optInt("bc", app.getColor(R.color.ui_cyan));
            bc.notify = js.getBoolean("ni");
            bc.enabled = js.getBoolean("ea");
            bc.startProfileId = js.getLong("bp");
            bc.endProfileId = js.getLong("ep");

            bc.deleteOnStop = js.optBoolean("ds", false);
            bc.deleteStartProfileOnStop = js.optBoolean("db", false);
            bc.ignorePriority = js.optBoolean("ip", false);
            bc.useExpression = js.optBoolean("ue", false);
            // A missing "ce" key gives org.json's empty-string default rather than null.
            bc.expression = js.optString("ce");

            JSONArray jsCond = js.getJSONArray("cd");
            for (int i = 0, len = jsCond.length(); i < len; ++i) {
                Condition condition = Condition.parse(jsCond.getJSONObject(i));
                // Conditions that Condition.parse cannot read are skipped, so a loaded rule can
                // have fewer conditions than were stored.
                if (condition != null) {
                    bc.addCondition(condition);
                }
            }

            // "tg" is optional on read, though toJson always writes it.
            if (js.has("tg")) {
                JSONArray jsTrigger = js.getJSONArray("tg");
                for (int i = 0, len = jsTrigger.length(); i < len; ++i) {
                    TriggerBase t = TriggerBase.parse(jsTrigger.getJSONObject(i));
                    if (t != null) {
                        t.ruleId = bc.ruleId;
                        bc.triggers.add(t);
                    }
                }
            }

            // The object now mirrors storage, so it is not dirty.
            bc.dirty = false;
            return bc;
        } catch (JSONException ex) {
            BaseApp.AppAccess.reportException("parse rule", ex);
        }
        return null;
    }

    /**
     * This key names the rule's stored record in save and prefixes the saved previous-profile
     * entry read in appendDescription.
     */
    public static String ruleKey(long ruleId) {
        return ConfigFetchContinuation.appendLong(ruleId, "rule_");
    }

    public void setEnabled(boolean enable) {
        // Setting the current value again does nothing, so no log entry or toast is produced and
        // the dirty flag is left alone.
        if (enabled == enable) {
            return;
        }
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        DiagnosticLog.logInfo(ctx, (enable ? "enable" : "disable") + " rule ["
                + name + "] #" + ruleId);
        Toaster.logInfo(ctx, enable ? R.string.rule_enabled : R.string.rule_disabled, name);
        enabled = enable;
        dirty = true;
    }

    public void addCondition(Condition condition) {
        // The rule id is stamped before the condition joins the list, so every listed condition
        // carries its owner's id.
        condition.ruleId = ruleId;
        conditions.add(condition);
    }

    /**
     * An end id of 0 yields null, 1 yields the default profile, and any other id is looked up and
     * may still be null if no such profile exists.
     */
    public Profile getEndProfile() {
        if (!hasEndProfile()) {
            return null;
        }

        if (endProfileId == 1L) {
            ProfileManager pfmgr = ProfileManager.Holder.INSTANCE;
            return pfmgr.getDefaultProfile();
        } else {
            ProfileManager pfmgr = ProfileManager.Holder.INSTANCE;
            return pfmgr.findProfileById(endProfileId);
        }
    }

    public Profile getStartProfile() {
        if (startProfileId == 0L) {
            return null;
        }
        ProfileManager pfmgr = ProfileManager.Holder.INSTANCE;
        return pfmgr.findProfileById(startProfileId);
    }

    /**
     * Entries whose own toJson returns null are left out, a null expression is written as an empty
     * string, and the whole method returns null on a JSONException.
     */
    public JSONObject toJson() {
        try {
            JSONObject js = new JSONObject();
            js.put("id", ruleId);
            js.put("nm", name);
            js.put("ic", IconCodec.toIconName(iconRes));
            js.put("bc", color);
            js.put("ni", notify);
            js.put("ea", enabled);
            js.put("bp", startProfileId);
            js.put("ep", endProfileId);

            js.put("ip", ignorePriority);
            js.put("ue", useExpression);
            js.put("ce", expression == null ? "" : expression);
            js.put("ds", deleteOnStop);
            js.put("db", deleteStartProfileOnStop);

            JSONArray jbc = new JSONArray();
            for (Condition c : conditions) {
                JSONObject val = c.toJson();
                if (val != null) {
                    jbc.put(val);
                }
            }
            js.put("cd", jbc);

            JSONArray jtr = new JSONArray();
            for (TriggerBase t : triggers) {
                JSONObject val = t.toJson();
                if (val != null) {
                    jtr.put(val);
                }
            }
            js.put("tg", jtr);
            return js;
        } catch (JSONException ex) {
            return null;
        }
    }

    /**
     * Appends a debug dump in which each line ends with "$\n". It calls shouldApply, which checks
     * permissions and validates the expression, and, for enabled rules, isSatisfied on each
     * condition.
     */
    public void appendDescription(Context ctx, StringBuilder sb) {
        sb.append("#").append(ruleId).append(":").append(name).append("$\n");
        sb.append("enable:").append(enabled);
        sb.append(", del on stop:").append(deleteOnStop);
        sb.append(", del start profile on stop:").append(deleteStartProfileOnStop);
        sb.append("$\n");
        sb.append("ignore rule priority:").append(ignorePriority);
        sb.append("$\n");
        sb.append("noty:").append(notify).append(", dirty:").append(dirty);
        sb.append(", editing:").append(editing);
        sb.append(", deleted:").append(deleted);
        sb.append(", setup_completed:").append(shouldApply());
        sb.append("$\n");
        sb.append("profile start #").append(startProfileId).append(", end #")
                .append(endProfileId);
        sb.append("$\n");
        // Only while a default-end rule is running does this load and print the profile saved
        // under the rule key plus "-prev_prof".
        if (endProfileId == 1L) {
            RuleManager rmgr = RuleManager.Holder.INSTANCE;
            if (rmgr.isRuleRunning(this)) {
                String prefRule = ruleKey(ruleId);
                CoreApp app = CoreApp.InstanceHolder.getInstance();
                MiscStore db = new MiscStore(app, prefRule + "-prev_prof");
                Profile prevDefault = Profile.load(
                        app, db, prefRule + "-prev_prof",
                        1L);
                if (prevDefault != null) {
                    sb.append("restored profile:$\n");
                    prevDefault.appendDescription(ctx, sb);
                }
            }
        }

        sb.append("conds:$\n");
        if (conditions.size() > 0) {
            int index = 0;
            for (Condition condition : conditions) {
                condition.appendDescription(ctx, sb, index++);
                if (!condition.isSpecified()) {
                    sb.append("  setup_completed:false");
                    sb.append("$\n");
                }
            }
        }
        if (useExpression) {
            sb.append("expression:").append(expression).append("$\n");
        }

        // Values are listed only for enabled rules, labelled with the same cell names that
        // expressions use.
        if (enabled && (conditions.size() > 0)) {
            int index = 0;
            sb.append("cond_values:");
            for (Condition condition : conditions) {
                if (index > 0) {
                    sb.append(',');
                }
                sb.append(VarCatalog.cellName(index))
                        .append('(')
                        .append(condition.isSatisfied() ? 'T' : 'F')
                        .append(')');
                index++;
            }
            sb.append("$\n");
        }

        sb.append("triggers:$\n");
        if (triggers.size() > 0) {
            for (TriggerBase trigger : triggers) {
                trigger.appendDescription(ctx, sb);
            }
        }
    }

    /**
     * One line per condition with its cell name, title and current value; ShowCondsValueDialog
     * shows it. Runs isSatisfied on every condition, so call it off the main thread.
     */
    public String evaluatedValueMessage() {
        StringBuilder sb = new StringBuilder();
        // The index gives each condition the cell name that matchesConditions and
        // validateExpression also derive from list position, so reordering conditions changes
        // which variable names refer to which condition.
        int index = 0;
        for (Condition condition : conditions) {
            if (index > 0) {
                sb.append('\n');
            }
            sb.append(VarCatalog.cellName(index)).append(": ").append(condition.getTitle())
                    .append(" = ").append(condition.isSatisfied());
            index++;
        }
        return sb.toString();
    }

    public boolean matchesConditions() {
        int count = conditions.size();
        // A rule with no conditions never matches.
        if (count == 0) {
            return false;
        } else if (!useExpression
                || !CoreApp.InstanceHolder.getInstance().isPro()) {
            // Without an expression, or when the app is not pro, the result is a plain AND of all
            // conditions. toArray takes a snapshot, so iteration does not run over the
            // synchronized list while other threads change it.
            for (Condition condition : conditions.toArray(new Condition[0])) {
                if (!condition.isSatisfied()) {
                    return false;
                }
            }
            return true;
        } else if (!TextUtils.isEmpty(expression)) {
            // The evaluator comes from a shared holder, so defining variables and evaluating
            // happen under a lock on ExprEvaluator.class to keep another rule's variables out of
            // this evaluation.
            synchronized (ExprEvaluator.class) {
                ExprEvaluator evaluator = ExprEvaluatorHolder.getEvaluator();
                int index = 0;
                for (Condition condition : conditions.toArray(new Condition[0])) {
                    evaluator.defineVariable(index++, condition);
                }
                EvalResult res = evaluator.evaluate(expression);
                // An empty expression or a non-boolean result falls through to false.
                if (res.type == ValueType.BOOLEAN) {
                    return res.asBoolean();
                }
            }
        }
        return false;
    }

    public void moveTrigger(int from, int to) {
        List<TriggerBase> list = triggers;
        // Out-of-range or equal indices are ignored and leave the rule clean.
        if (from < 0 || from >= list.size() || to < 0 || to >= list.size() || from == to) {
            return;
        }
        // Removing and then inserting shifts the items in between, e.g. moving 0 to 2 in [a,b,c]
        // gives [b,c,a].
        list.add(to, list.remove(from));
        dirty = true;
    }

    public void moveCondition(int from, int to) {
        List<Condition> conds = conditions;
        int count = conds.size();
        if ((from < 0) || (from >= count)
                || (to < 0) || (to >= count)
                || (from == to)) {
            return;
        }
        Condition c = conds.remove(from);
        conds.add(to, c);
        dirty = true;
    }

    public void setStartProfile(Profile prof) {
        // Null clears the start profile (id 0), and shouldApply then always returns false.
        startProfileId = prof == null ? 0L : prof.id;
        dirty = true;
    }

    public void setUseExpression(boolean use, String expr) {
        useExpression = use;
        expression = expr;
        dirty = true;
    }

    public void setEndProfile(Profile prof) {
        // Null means no end profile (id 0), not the default profile, which is id 1.
        if (prof == null) {
            endProfileId = 0L;
        } else {
            endProfileId = prof.id;
        }
        dirty = true;
    }

    public void showNotification() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        // When notifications are off for this rule or force-hidden by preference, any notification
        // already posted for it is removed, using the same id that posting uses.
        if (!notify
                || PreferenceManager.getDefaultSharedPreferences(ctx)
                        .getBoolean("profile_noty_force_hide", false)) {
            NotificationHelper.hideNoty(("rule_" + ruleId).hashCode());
            return;
        }
        // When the system blocks notifications, the method returns without hiding or posting.
        if (!NotificationHelper2.areNotificationsEnabled(ctx)) {
            return;
        }

        PendingIntent mainPend = NotificationHelper.createMainIntent(ctx, 2, 3);
        String summary, title, cond;
        Profile startProf = getStartProfile();
        Profile endProf = getEndProfile();
        final String defaultName = ctx.getString(R.string.default_profile);

        // A condition summary is added only for exactly one condition; otherwise the suffix is
        // empty, e.g. "Home -> Default (summary)" versus "Home -> Default".
        if (conditions.size() == 1) {
            cond = conditions.get(0).getSummary();
        } else {
            cond = null;
        }
        summary = " (" + cond + ")";
        if (cond == null) {
            summary = "";
        }

        LocaleManager2.getAppLocale();
        title = StringJoiner.concat4(
                startProf == null ? defaultName : startProf.name,
                " -> ",
                endProf == null ? defaultName : endProf.name,
                summary);

        // The id is the hash of "rule_" plus the rule id, matching the hide call above, so each
        // rule reposts over its own notification.
        int notyId = ("rule_" + ruleId).hashCode();
        ChannelNotificationBuilder ncb = new ChannelNotificationBuilder(ctx,
                NotificationHelper.NotificationChannels.createChannel(ctx, "profile_and_rule"));
        ncb.setColor(color);
        ncb.setSmallIcon(iconRes);
        ncb.setOnlyAlertOnce(true);
        // Ongoing by default unless the "profile_noty_sticky" preference turns it off.
        ncb.setOngoing(
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("profile_noty_sticky", true));
        ncb.setPriority(PrefWnd.getProfileNotyPriority(ctx));
        ncb.setContentTitle(name);
        ncb.setContentText(title);
        ncb.setContentIntent(mainPend);
        ncb.setDefaults(0);
        ncb.setWhen(System.currentTimeMillis());
        // The "profile_noty_sensitive" preference selects VISIBILITY_SECRET over
        // VISIBILITY_PUBLIC.
        NotificationHelper2.applyLegacyImportance(
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("profile_noty_sensitive", false)
                        ? Notification.VISIBILITY_SECRET
                        : Notification.VISIBILITY_PUBLIC,
                ncb);
        NotificationHelper.assignChannelId(ncb, 105, ruleId);

        NotificationHelper.postNoty(notyId, ncb);
    }

    // deep validate
    public boolean validateExpression() {
        // Without an expression there is nothing to check. With one, an inactive license or a null
        // expression fails at once.
        if (!useExpression) {
            return true;
        }

        if (!Features.instance.licenseActive.get()) {
            return false;
        }

        if (expression == null) {
            return false;
        }

        try {
            int count = conditions.size();

            ExprEvaluator evaluator = new ExprEvaluator();
            Parser parser = evaluator.parser;
            // Variables are not resolved while tokenizing, so identifiers stay as raw tokens to
            // check against the cell names.
            parser.resolveVariables = false;

            List<ExprToken> tokens = parser.tokenize(expression);
            Locale loc = LocaleManager2.getAppLocale();
            SimpleArrayMap<String, Boolean> vars = new SimpleArrayMap<>(count);

            // Every condition's cell name starts marked unused (false).
            for (int i = 0; i < count; ++i) {
                vars.put(VarCatalog.cellName(i), false);
            }

            // check unrecognized variable
            for (ExprToken token : tokens) {
                if (token == null) {
                    continue;
                }
                if (TokenType.IDENTIFIER.equals(token.type)) {
                    final String varName = token.text.toLowerCase(loc);
                    // put returns the previous value, and null means the name was not a known cell
                    // name, so the expression refers to an unknown variable. A known name is
                    // marked used.
                    boolean found = (null == vars.put(varName, true));
                    if (found) {
                        throw new ValidationException(LocalizedException.format(
                                "error.invalid_variable", token.text));
                    }
                }
            }

            // check missing token
            for (int i = 0, len = vars.size(); i < len; ++i) {
                // Any cell still false was never referenced, so the expression must mention every
                // condition at least once.
                if (vars.valueAt(i).equals(false)) {
                    throw new ValidationException(LocalizedException.format(
                            "error.missing_token", vars.keyAt(i)));
                }
            }

            // check invalid operators
            final String[] VAL_OPERATORS = {
                    "==".toLowerCase(loc), "!=".toLowerCase(loc), "AND".toLowerCase(loc),
                    "OR".toLowerCase(loc), "NOT".toLowerCase(loc)};
            // Only ==, !=, AND, OR and NOT are allowed, compared case-insensitively in the app
            // locale.
            ArraySet<String> opSet = new ArraySet<>(Arrays.asList(VAL_OPERATORS));
            for (ExprToken token : tokens) {
                if ((token == null) || !token.isOperator()) {
                    continue;
                }
                if (!opSet.contains(token.text.toLowerCase(loc))) {
                    throw new ValidationException(LocalizedException.format(
                            "error.invalid_operator", token.text));
                }
            }

            // check invalid constants
            final String[] VAL_CONSTANTS = {
                    "true".toLowerCase(loc), "false".toLowerCase(loc)};
            // Only true and false are accepted as constants.
            opSet = new ArraySet<>(Arrays.asList(VAL_CONSTANTS));
            for (ExprToken token : tokens) {
                if (token == null) {
                    continue;
                }
                if (TokenType.CONSTANT.equals(token.type)) {
                    if (!opSet.contains(token.text.toLowerCase(loc))) {
                        throw new ValidationException(LocalizedException.format(
                                "error.invalid_constant", token.text));
                    }
                }
            }

            // check invalid tokens
            for (ExprToken token : tokens) {
                if (token == null) {
                    continue;
                }
                TokenType type = token.type;
                // End-of-stream, property, field and function tokens are all rejected.
                if (TokenType.EOS.equals(type)
                        || TokenType.PROPERTY.equals(type)
                        || TokenType.FIELD.equals(type)
                        || TokenType.FUNCTION.equals(type)) {
                    throw new ValidationException(LocalizedException.format(
                            "error.invalid_token", token.text));
                }
            }

            // now evaluate
            EvalResult res = parser.eval("(" + expression + ")==TRUE");
            Exception error = null;
            if (res.type == ValueType.OBJECT) {
                if (res.objectValue instanceof Exception) {
                    error = (Exception) res.objectValue;
                }
            }
            if (error == null) {
                if (res.type != ValueType.BOOLEAN) {    // expression doesn't return a boolean value
                    throw new ValidationException(LocalizedException.format(
                            "error.boolean_expected", res.type));
                }

                return true;
            }

            // evaluation has exception
            if (error instanceof LocalizedException) {
                // Errors are rethrown so the single catch below turns every LocalizedException
                // into a false result.
                throw (LocalizedException) error;
            } else {
                throw new ValidationException(LocalizedException.format(
                        "error", error.toString()));
            }
        } catch (LocalizedException ex) {
        }
        return false;
    }

    /**
     * Says whether the rule is fully set up: both profiles that it needs exist and are set up,
     * there is at least one condition and all are specified, the permissions gathered from
     * conditions and triggers are all granted, and the expression is valid.
     */
    public boolean shouldApply() {
        Profile startProf = getStartProfile();
        // A rule without a start profile never counts as set up.
        if ((startProf == null) || !startProf.isSetupCompleted()) {
            return false;
        }

        if (hasEndProfile()) {
            Profile endProf = getEndProfile();
            if ((endProf == null) || !endProf.isSetupCompleted()) {
                return false;
            }
        }

        if (conditions.size() == 0) {
            return false;
        }

        // Conditions add the permissions they need, and the same set is then passed to each
        // trigger's onStart before the granted check.
        PermissionSet perms = new PermissionSet();
        for (Condition item : conditions) {
            if (!item.isSpecified())
                return false;
            else {
                item.addPermissions(perms);
            }
        }
        for (TriggerBase trigger : triggers) {
            trigger.onStart(perms);
        }
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        if (!perms.hasAll(ctx)) {
            return false;
        }

        // Expression validation runs last because it is the most work.
        if (!validateExpression()) {
            return false;
        }
        return true;
    }

    public boolean hasEndProfile() {
        // Only id 0 means no end profile; id 1 counts as having one, the default.
        return (endProfileId != 0L);
    }

    public void save() {
        // Clean rules are not rewritten.
        if (!dirty) {
            return;
        }

        CoreApp ctx = CoreApp.InstanceHolder.getInstance();

        String prefRule = ruleKey(ruleId);
        // Dirty is cleared only when saveAsync reports success, so a failed attempt leaves the
        // rule dirty for the next save.
        if (new LocalDbStorage(ctx, prefRule).saveAsync(toJson())) {
            dirty = false;
        }
    }
}
