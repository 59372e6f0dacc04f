package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base type for rule conditions. Two conditions are equal when their keys are equal.
 */
public abstract class Condition {
    public long timestamp = 0L;

    /**
     * Returns null when the type "t" is unknown or the JSON is malformed, so callers must handle
     * null.
     */
    public static Condition fromJson(final JSONObject o) {
        Random random = CoreApp.RANDOM;
        final CoreApp app = CoreApp.Companion.getInstance();
        try {
            final String type = o.getString("t");
            final Map<String, Condition> conditions = ConditionTypes.MAP;
            // The registered instance serves only as a template; parse builds the returned
            // condition from o.
            final Condition cond = conditions.get(type);
            if (cond == null) {
                DiagnosticLog.logInfo(app, "no match condition type: " + type);
                return null;
            }
            return cond.parse(o);
        } catch (final JSONException e) {
            AppAccess.Companion.reportException("parse BaseCond", e);
            return null;
        }
    }

    public abstract Condition parse(final JSONObject o);

    public abstract String getKey();

    /**
     * Any other object is compared through its toString, so a string holding a key equals the
     * condition with that key.
     */
    @Override
    public final boolean equals(final Object o) {
        if (o == null) {
            return false;
        } else if (this == o) {
            return true;
        } else if (o instanceof Condition c) {
            return getKey().equals(c.getKey());
        } else {
            final String key = o.toString();
            return getKey().equals(key);
        }
    }

    public void onRender(RuleContext ctx, RuleFlags flags) {
    }

    public abstract boolean isRepeatable();

    public abstract void appendDescription(final Context context, final StringBuilder sb, final int depth);

    public abstract String describe();

    public abstract String getLabel();

    public String getSummary() {
        return null;
    }

    public abstract JSONObject toJson();

    @Override
    public final String toString() {
        return describe();
    }

    public MenuItem2 getSettings() {
        return MenuItem2.plainItem();
    }

    public void onPermissions(PermissionSet ctx) {
        // no permission required
    }

    /**
     * By default a condition is active exactly when evaluate() is true.
     */
    public boolean isActive() {
        return evaluate();
    }

    public void onBeforeShow(RuleContext ctx) {
    }

    public abstract boolean evaluate();

    public abstract String getName();

    public abstract void bind(Context cv, LifecycleOwner lifecycleOwner, View root, ProfileRule container);
}
