/*
 * A rule condition on headset plug state: plugTypes picks which accessory kinds count and plugged
 * says whether they should be connected or disconnected. isSatisfied refreshes HeadsetState and
 * compares what it reports with that wish. getSummary and appendDescription render the same bit
 * choice for the UI and for text output, and toJson and fromJson store both fields under short
 * keys. The default is both kinds, plugged.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class HeadsetPlugCondition extends Condition {
    // Bit 1: headset, bit 2: headphones
    public int plugTypes;
    public boolean plugged;

    public HeadsetPlugCondition(int types, boolean p) {
        plugTypes = types;
        plugged = p;
    }

    public HeadsetPlugCondition() {
        // 3 sets both bits.
        this(3, true);
    }

    @Override
    public String getName() {
        return "HeadsetPlug";
    }

    @Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886456);
    }

    @Override
    public String getTypeKey() {
        return "hsp";
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String getSummary() {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        final StringBuilder sb = new StringBuilder();
        String summary = null;

        // Both bits are tested first, so 3 gives the combined text instead of only the first kind;
        // only the low two bits are read, so 4 matches nothing.
        if (3 == (plugTypes & 3)) {
            sb.setLength(0);

            summary = sb.append(app.getString(2131886671))
                    .append(' ').append(app.getString(R.string.or))
                    .append(' ').append(app.getString(2131886670))
                    .toString();
        } else if (1 == (plugTypes & 1)) {
            summary = app.getString(2131886671);
        } else if (2 == (plugTypes & 2)) {
            summary = app.getString(2131886670);
        }
        // With no recognised bit, a single fallback string is returned without any plug status.
        if (null == summary) {
            return app.getString(2131886951);
        }

        // Lowercased with the app locale because the status follows the kind mid-sentence.
        final String status = app.getString(plugged ? 2131887024 : 2131887228)
                .toLowerCase(LocaleManager2.getAppLocale());

        sb.setLength(0);

        return sb.append(summary)
                .append(' ').append(status)
                .toString();
    }

    @Override
    public void appendDescription(Context ctx, StringBuilder sb, int componentTab) {
        String summary = "not specified";
        if (3 == (plugTypes & 3)) {
            summary = "headset or headphones";
        } else if (1 == (plugTypes & 1)) {
            summary = "headset";
        } else if (2 == (plugTypes & 2)) {
            summary = "headphones";
        }

        TextBuilderUtils.appendIntAndStrings(componentTab, sb, ": ", "HeadsetPlug", ", ");
        Strings2.appendAll(sb, (plugged ? "plug" : "unplug")
                , " ", summary, "$\n");
    }

    @Override
    public boolean isSpecified() {
        return plugTypes != 0;
    }

    @Override
    public void applyTo(RuleContext ctx, RuleFlags flags) {
        // Only marks the rule as needing headset handling; the check itself happens in
        // isSatisfied.
        flags.headsetRule = true;
    }

    @Override
    public boolean isSatisfied() {
        boolean desired = plugged;
        final CoreApp app = CoreApp.InstanceHolder.getInstance();

        // Both bits accept any nonzero plug state, bit 1 also needs micState 1, and bit 2 needs
        // micState other than 1. The result is compared with the wish, so with plugTypes 2,
        // plugged true, a plug and micState 1, the result is false.
        if (3 == (plugTypes & 3)) {
            HeadsetState.refresh(app);

            return (HeadsetState.plugState != 0)
                    == desired;
        } else if (1 == (plugTypes & 1)) {
            HeadsetState.refresh(app);

            return (HeadsetState.plugState != 0 && HeadsetState.micState == 1)
                    == desired;
        } else if (2 == (plugTypes & 2)) {
            HeadsetState.refresh(app);

            return (HeadsetState.plugState != 0 && HeadsetState.micState != 1)
                    == desired;
        }

        // With no recognised bit, the condition holds only when the rule wants the headset
        // unplugged.
        return !desired;
    }

    @Override
    public void bindView(Context ctx, LifecycleOwner lco, View v, ProfileRule rule) {
        Object tag = v.getTag();
        // The view tag caches the dialog helper, so a reused view is rebound instead of creating a
        // new one.
        if (!(tag instanceof ModeOptionsDialog)) {
            tag = new ModeOptionsDialog(ctx, lco, v);
            v.setTag(tag);
        }

        ((ModeOptionsDialog) tag).bind(this, rule);
    }

    @Override
    public JSONObject toJson() {
        JSONObject o;
        try {
            o = new JSONObject();
            o.put("t", getTypeKey());
            o.put("hst", plugTypes);
            o.put("pou", plugged);
        } catch (JSONException unexpected) {
            // On failure the error is reported and null is returned to the caller.
            o = null;
            BaseApp.AppAccess.reportException("headset plug cond", unexpected);
        }

        return o;
    }

    @Override
    public Condition fromJson(final JSONObject o) {
        // Null input, or a missing or invalid key after reporting, gives the default condition;
        // the "t" key is not read back here.
        if (null == o) {
            return new HeadsetPlugCondition();
        }

        try {
            final int types = o.getInt("hst");
            final boolean plug = o.getBoolean("pou");
            return new HeadsetPlugCondition(types, plug);
        } catch (JSONException unexpected) {
            BaseApp.AppAccess.reportException("parse headset plug condition", unexpected);
        }

        return new HeadsetPlugCondition();
    }
}
