/*
 * Profile condition that holds when the mobile-data roaming state matches the stored enabled flag.
 * It saves to JSON with "t" for the type key and "dro" for the flag, and reads back with a
 * fallback of enabled true. It writes a one-line description, returns localized title and summary,
 * binds a ToggleWidget cached in the view tag, and sets the roaming flag on the rule flags.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataRoamingCondition2 extends Condition {
    public boolean enabled;

    public DataRoamingCondition2() {
        // Enabled true is the default, and the fallback for null or unreadable JSON.
        this(true);
    }

    public DataRoamingCondition2(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // unnamed.Condition
    public final void appendDescription(Context ctx, StringBuilder b, int level) {
        TextBuilderUtils.appendIntAndStrings(level, b, ": ", getName(), ", ");
        b.append(enabled ? "on" : "off");
        b.append("$\n");
    }

    @Override // unnamed.Condition
    public final void bindView(Context context, LifecycleOwner lifecycleOwner, View view, ProfileRule rule) {
        // Reuses the ToggleWidget kept in the view tag, so a recycled view keeps one widget; a tag
        // of any other type is replaced.
        Object tag = view.getTag();
        if (!(tag instanceof ToggleWidget)) {
            tag = new ToggleWidget(context, lifecycleOwner, view, 0);
            view.setTag(tag);
        }
        ((ToggleWidget) tag).bind(this, rule);
    }

    @Override // unnamed.Condition
    public final boolean isSupported() {
        return TelephonyUtil.hasNetworkSupport();
    }

    @Override // unnamed.Condition
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886453);
    }

    @Override // unnamed.Condition
    public final String getSummary() {
        return CoreApp.InstanceHolder.getInstance().getString(this.enabled ? 2131886980 : 2131886971);
    }

    @Override // unnamed.Condition
    public final String getName() {
        return "DataRoamingOpt";
    }

    @Override // unnamed.Condition
    public final String getTypeKey() {
        return "dro";
    }

    @Override // unnamed.Condition
    public final boolean isSatisfied() {
        boolean roaming = TetheringHelper.isMobileDataRoaming(CoreApp.InstanceHolder.getInstance());
        // With enabled true the condition holds while roaming; with enabled false it holds while
        // not roaming.
        return this.enabled == roaming;
    }

    @Override // unnamed.Condition
    public final void applyTo(RuleContext ctx, RuleFlags flags) {
        // Only sets the roaming flag; the rule context isn't read.
        flags.dataRoamingOptRule = true;
    }

    @Override // unnamed.Condition
    public final Condition fromJson(JSONObject obj) {
        if (obj == null) {
            return new DataRoamingCondition2();
        }
        try {
            // A missing or non-boolean "dro" throws JSONException, which is reported and replaced
            // by a default enabled condition.
            return new DataRoamingCondition2(obj.getBoolean("dro"));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse data roaming opt condition", e);
            return new DataRoamingCondition2();
        }
    }

    /**
     * "t" carries getTypeKey() and "dro" the flag; returns null if building the JSON fails.
     */
    @Override // unnamed.Condition
    public final JSONObject toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("t", getTypeKey());
            obj.put("dro", this.enabled);
            return obj;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("data roaming opt cond", e);
            return null;
        }
    }
}
