package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Condition on mobile data being blocked by roaming (the phone roams while the data roaming
 * setting is off); enabled chooses whether blocked or not is wanted. It is stored as
 * {"t":"drb","drb":bool}.
 */
public final class DataRoamingBlockCondition extends Condition {
    public boolean enabled;

    /**
     * Defaults to enabled. parse falls back to this when the JSON is null or lacks a boolean
     * "drb".
     */
    public DataRoamingBlockCondition() {
        this(true);
    }

    public DataRoamingBlockCondition(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // unnamed.Condition
    public final void appendDescription(Context ctx, StringBuilder b, int level) {
        TextBuilderUtils.appendIntAndStrings(level, b, ": ", getName(), ", ");
        b.append(enabled ? "on" : "off");
        b.append("$\n");
    }

    /**
     * Reuses a Dropdown kept in the view tag. A view tagged with anything else gets a new
     * widget, which replaces the tag.
     */
    @Override // unnamed.Condition
    public final void bindView(Context context, LifecycleOwner lifecycleOwner, View view, ProfileRule rule) {
        Object tag = view.getTag();
        if (!(tag instanceof Dropdown)) {
            tag = new Dropdown(context, lifecycleOwner, view);
            view.setTag(tag);
        }
        ((Dropdown) tag).bind(this, rule);
    }

    /** The on/off dropdown of this condition's row (ToggleWidget serves DataRoamingCondition2 only). */
    public static final class Dropdown extends ChoiceDropdown {
        public Dropdown(Context context, LifecycleOwner life, View hostView) {
            super(context, life, hostView, 0);
        }

        @Override
        public boolean isEnabled() {
            return ((DataRoamingBlockCondition) currentItem).enabled;
        }

        @Override
        public void setEnabled(boolean enabled) {
            ((DataRoamingBlockCondition) currentItem).enabled = enabled;
        }
    }

    /**
     * Checks only telephony network support, not the current roaming state.
     */
    @Override // unnamed.Condition
    public final boolean isSupported() {
        return TelephonyUtil.hasNetworkSupport();
    }

    @Override // unnamed.Condition
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.cond_title_data_roaming_blocked);
    }

    @Override // unnamed.Condition
    public final String getSummary() {
        return CoreApp.InstanceHolder.getInstance().getString(this.enabled ? 2131886980 : 2131886971);
    }

    @Override // unnamed.Condition
    public final String getName() {
        return "DataRoamingBlock";
    }

    @Override // unnamed.Condition
    public final String getTypeKey() {
        return "drb";
    }

    /** True when "roaming with data roaming off" equals enabled. */
    @Override // unnamed.Condition
    public final boolean isSatisfied() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        boolean blocked = TetheringHelper.isRoaming(ctx) && !TetheringHelper.isMobileDataRoaming(ctx);
        return this.enabled == blocked;
    }

    @Override // unnamed.Condition
    public final void applyTo(RuleContext ctx, RuleFlags flags) {
        flags.dataRoamingRule = true;
        flags.dataRoamingOptRule = true;
    }

    /**
     * A JSON error is reported and yields an enabled default rather than null.
     */
    @Override // unnamed.Condition
    public final Condition fromJson(JSONObject obj) {
        if (obj == null) {
            return new DataRoamingBlockCondition();
        }
        try {
            return new DataRoamingBlockCondition(obj.getBoolean("drb"));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse data roaming block condition", e);
            return new DataRoamingBlockCondition();
        }
    }

    /**
     * "t" carries getTypeKey() and "drb" the flag; returns null if building the JSON fails.
     */
    @Override // unnamed.Condition
    public final JSONObject toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("t", getTypeKey());
            obj.put("drb", this.enabled);
            return obj;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("data roaming block cond", e);
            return null;
        }
    }
}
