package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Condition that matches when screen auto-rotate is on or off as wanted in enabled; stored as
 * {"t":"arso","arso":bool}, re-checked on "auto rotate opt" changes (RuleFlags.autoRotateRule).
 */
public final class AutoRotateCond extends Condition {
    public boolean enabled = true;

    public AutoRotateCond() {
    }

    public AutoRotateCond(boolean on) {
        enabled = on;
    }

    @Override
    public final String getTypeKey() {
        return "arso";
    }

    @Override
    public final String getName() {
        return "AutoRotateOpt";
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.auto_rotate);
    }

    @Override
    public final String getSummary() {
        return CoreApp.InstanceHolder.getInstance().getString(enabled ? R.string.state_enabled : R.string.state_disabled);
    }

    @Override
    public final boolean isSatisfied() {
        return enabled == AutoRotateSwitch.isAutoRotateOn();
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final void applyTo(RuleContext ctx, RuleFlags flags) {
        flags.autoRotateRule = true;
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
            BaseApp.AppAccess.reportException("auto rotate opt cond", e);
            return null;
        }
    }

    @Override
    public final Condition fromJson(JSONObject json) {
        if (json == null) {
            return new AutoRotateCond();
        }
        try {
            return new AutoRotateCond(json.getBoolean(getTypeKey()));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse auto rotate option condition", e);
            return new AutoRotateCond();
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
            return ((AutoRotateCond) currentItem).enabled;
        }

        @Override
        public void setEnabled(boolean enabled) {
            ((AutoRotateCond) currentItem).enabled = enabled;
        }
    }
}
