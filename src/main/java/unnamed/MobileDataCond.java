package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Condition that matches when mobile data is switched on or off as wanted in enabled; stored as
 * {"t":"mdo","mdo":bool}, re-checked on "mobile data opt" changes (RuleFlags.mobileDataOptRule).
 */
public final class MobileDataCond extends Condition {
    public boolean enabled = true;

    public MobileDataCond() {
    }

    public MobileDataCond(boolean on) {
        enabled = on;
    }

    @Override
    public final String getTypeKey() {
        return "mdo";
    }

    @Override
    public final String getName() {
        return "MobileDataOpt";
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.cond_mobile_data);
    }

    @Override
    public final String getSummary() {
        return CoreApp.InstanceHolder.getInstance().getString(enabled ? R.string.state_enabled : R.string.state_disabled);
    }

    @Override
    public final boolean isSatisfied() {
        return enabled == MobileDataSwitchAction.getMobileDataEnabled();
    }

    @Override
    public final boolean isSupported() {
        return TelephonyUtil.hasNetworkSupport();
    }

    @Override
    public final void applyTo(RuleContext ctx, RuleFlags flags) {
        flags.mobileDataOptRule = true;
    }

    @Override
    public final void appendDescription(Context context, StringBuilder sb, int level) {
        TextBuilderUtils.appendIntAndStrings(level, sb, ": ", getName(), ", ");
        sb.append(enabled ? "on" : "off");
        sb.append("$\n");
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("t", getTypeKey());
            json.put(getTypeKey(), enabled);
            return json;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("mobile data opt cond", e);
            return null;
        }
    }

    @Override
    public final Condition fromJson(JSONObject json) {
        if (json == null) {
            return new MobileDataCond();
        }
        try {
            return new MobileDataCond(json.getBoolean(getTypeKey()));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse mobile data option condition", e);
            return new MobileDataCond();
        }
    }

    @Override
    public final void bindView(Context context, LifecycleOwner owner, View container, ProfileRule rule) {
        Object tag = container.getTag();
        if (!(tag instanceof Holder)) {
            tag = new Holder(context, owner, container);
            container.setTag(tag);
        }
        ((Holder) tag).bind(this, rule);
    }

    /** On/off dropdown of the row. */
    static final class Holder extends ChoiceDropdown {
        Holder(Context context, LifecycleOwner owner, View view) {
            super(context, owner, view, 0);
        }

        @Override
        public boolean isEnabled() {
            return ((MobileDataCond) currentItem).enabled;
        }

        @Override
        public void setEnabled(boolean enabled) {
            ((MobileDataCond) currentItem).enabled = enabled;
        }
    }
}
