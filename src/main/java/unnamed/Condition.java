/*
 * Abstract base for rule conditions stored as JSON, where the "t" field picks a prototype from
 * ConditionRegistry.conditions and that prototype's fromJson builds the instance. Equality and
 * hashing use only getTypeKey, so two conditions of one type are equal whatever their settings. A
 * condition also equals any non-Condition object whose toString is its type key. Subclasses supply
 * title, description, JSON form, satisfaction check and view binding, while settings, permissions,
 * summaries and hooks have defaults.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Condition {
    public long ruleId = 0L;

    /**
     * Returns null both for an unknown type and for a JSON error, so callers must check for null.
     */
    public static Condition parse(final JSONObject o) {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        try {
            final String type = o.getString("t");
            final Map<String, Condition> conditions = ConditionRegistry.conditions;
            final Condition cond = conditions.get(type);
            if (cond == null) {
                DiagnosticLog.logInfo(app, "no match condition type: " + type);
                return null;
            }
            return cond.fromJson(o);
        } catch (final JSONException e) {
            BaseApp.AppAccess.reportException("parse BaseCond", e);
            return null;
        }
    }

    public abstract Condition fromJson(final JSONObject o);

    public abstract String getTypeKey();

    @Override
    public final boolean equals(final Object o) {
        if (o == null) {
            return false;
        } else if (this == o) {
            return true;
        } else if (o instanceof Condition c) {
            return getTypeKey().equals(c.getTypeKey());
        } else {
            // Lets a plain key string match a condition, e.g. a String equal to getTypeKey().
            final String key = o.toString();
            return getTypeKey().equals(key);
        }
    }

    @Override
    public int hashCode() {
        return getTypeKey().hashCode();
    }

    /**
     * Default hook does nothing; subclasses override it to act on the rule context.
     */
    public void applyTo(RuleContext ctx, RuleFlags flags) {
    }

    public abstract boolean isSupported();

    public abstract void appendDescription(final Context context, final StringBuilder sb, final int depth);

    public abstract String getTitle();

    public String getSummary() {
        return null;
    }

    /** Text for the next time the condition changes; null when it has none. */
    public String getSummaryTime() {
        return null;
    }

    public abstract JSONObject toJson();

    @Override
    public final String toString() {
        return getTitle();
    }

    public MenuItem2 getSettings() {
        return MenuItem2.plainItem();
    }

    public void addPermissions(PermissionSet ctx) {
        // no permission required
    }

    /**
     * By default a condition is specified exactly when isSupported() is true.
     */
    public boolean isSpecified() {
        return isSupported();
    }

    /**
     * Default does nothing before evaluation.
     */
    public void prepare(RuleContext ctx) {
    }

    public abstract boolean isSatisfied();

    public abstract String getName();

    public abstract void bindView(Context cv, LifecycleOwner lifecycleOwner, View root, ProfileRule container);
}
