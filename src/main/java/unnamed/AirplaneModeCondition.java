/*
 * Profile condition that is met when the device's airplane mode state, with a switch toward on
 * counted as on, equals the wanted state in mEnabled. It saves itself as a small JSON object keyed
 * by its type code and rebuilds from one in fromJson. It shows itself through a switch binding
 * cached on the row view, plus localized summary and title strings.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class AirplaneModeCondition extends Condition {

    static final String TYPE = "apm";
    private static final String NAME = "AirplaneMode";

    /**
     * Wanted airplane mode state; true means the condition holds while airplane mode is on or
     * turning on.
     */
    public boolean mEnabled;

    public AirplaneModeCondition() {
        this(true);
    }

    public AirplaneModeCondition(final boolean enabled) {
        super();
        mEnabled = enabled;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * A SwitchBinding is created once per row view and kept in the view's tag, so a recycled view
     * reuses it and is only rebound to this condition and rule.
     */
    @Override
    public void bindView(Context ctx, LifecycleOwner owner, View view, ProfileRule rule) {
        Object cached = view.getTag();
        if (!(cached instanceof SwitchBinding)) {
            cached = new SwitchBinding(ctx, owner, view, 0);
            view.setTag(cached);
        }
        ((SwitchBinding) cached).bind(this, rule);
    }

    @Override
    public String getSummary() {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        final String summary;
        if (mEnabled) {
            summary = app.getString(R.string.cfg_meet_airplane_mode);
        } else {
            summary = app.getString(R.string.cfg_not_meet_airplane_mode);
        }
        return summary;
    }

    @Override
    public String getTypeKey() {
        return TYPE;
    }

    /**
     * The wanted state is read from the key equal to the type code. A null object yields a
     * condition with the default of true. A missing or non-boolean value also yields that default,
     * after the parse error is reported.
     */
    @Override
    public Condition fromJson(JSONObject jCond) {
        if (jCond != null) {
            try {
                final boolean isEnabled = jCond.getBoolean(TYPE);
                return new AirplaneModeCondition(isEnabled);
            } catch (JSONException e) {
                BaseApp.AppAccess.reportException("parse airplane mode condition", e);
            }
        }
        return new AirplaneModeCondition();
    }

    /**
     * Produces for example {"t":"apm","apm":false}; fromJson reads back only the second key.
     */
    @Override
    public JSONObject toJson() {
        try {
            final JSONObject jCond = new JSONObject();
            jCond.put("t", TYPE);
            jCond.put(TYPE, mEnabled);
            return jCond;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("airplane mode cond", e);
            return null;
        }
    }

    @Override
    public void appendDescription(Context ctx, StringBuilder sb, int depth) {
        // Writes one description line that ends in on or off and the "$\n" terminator used by the
        // other descriptions.
        TextBuilderUtils.appendIntAndStrings(depth, sb, ": ", NAME, ", ");
        sb.append(mEnabled ? "on" : "off");
        sb.append("$\n");
    }

    /**
     * Example: mEnabled false while airplane mode is turning on compares false with true, so the
     * condition is not satisfied.
     */
    @Override
    public boolean isSatisfied() {
        final boolean userEnabled = AirplaneMode.isEnabledOrEnabling();
        return (mEnabled == userEnabled);
    }

    @Override
    public String getTitle() {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        return app.getString(R.string.cfg_wheth_airplane_mode);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
