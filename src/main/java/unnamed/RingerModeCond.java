/*
 * Implements a rule condition that matches when the device's current ringer mode is one of the
 * modes selected in a bitmask. isSatisfied maps the mode index reported by RingerModeSetting to a
 * single bit and tests it against the mask. The mask is stored in JSON under "rgm" with type key
 * "t". The same mask drives the localized summary, the plain-text description, and a view holder
 * whose entries and masks let the user edit it. A mask of 0 counts as unspecified everywhere.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 匹配条件：铃声模式（普通/震动/静音/仅闹钟/勿扰）
 */
public final class RingerModeCond extends Condition {
    /**
     * Zero means no mode is chosen, so isSatisfied and isSpecified both return false.
     */
    public int ringerMode; // bitmask: 1=silent, 2=vibrate, 4=normal, 8=priority only, 16=alarms only

    /**
     * By default only the silent bit is selected.
     */
    public RingerModeCond() { this(1); }

    @Override
    public String getTypeKey() {return "rgm";}
    @Override public String getName() {return "RingerMode";}
    @Override public String getTitle() {return CoreApp.InstanceHolder.getInstance().getString(R.string.cond_ringer_mode);}

    @Override public boolean isSatisfied() {
        int current = RingerModeSetting.getCurrentRingerMode();
        int bitVal;
        // Maps mode index 0..4 to one bit each, so index 2 gives 4 (normal). An unknown index
        // gives 0, which never matches.
        switch (current) {
            case 0: bitVal = 1; break;
            case 1: bitVal = 2; break;
            case 2: bitVal = 4; break;
            case 3: bitVal = 8; break;
            case 4: bitVal = 16; break;
            default: bitVal = 0;
        }
        // Mask 6 (vibrate plus normal) with current index 1 gives bitVal 2, and 6 & 2 == 2, so the
        // condition holds.
        return ringerMode != 0 && bitVal != 0 && (ringerMode & bitVal) == bitVal;
    }
    @Override public boolean isSupported() {return RingerModeSetting.canSetRingerMode();}
    @Override public Condition fromJson(JSONObject json) {
        // Null input yields the default condition with the silent bit set.
        if (null == json) return new RingerModeCond();
        try {
            // getInt throws JSONException when "rgm" is missing or not numeric. The error is
            // reported and the default condition is returned instead.
            int rgm = json.getInt("rgm");
            return new RingerModeCond(rgm);
        } catch (final JSONException e) {
            BaseApp.AppAccess.reportException("parse ringer mode condition", e);
        }
        return new RingerModeCond();
    }

    @Override public JSONObject toJson() {
        try {
            final JSONObject json = new JSONObject();
            json.put("t", getTypeKey());
            json.put("rgm", ringerMode);
            return json;
        } catch (final JSONException e) {
            BaseApp.AppAccess.reportException("ringer mode cond", e);
        }
        // This is reached only if put fails, so callers may receive null.
        return null;
    }

    public RingerModeCond(int rgm) { super(); ringerMode = rgm; }

    @Override
    public String getSummary() {
        final Context ctx = CoreApp.InstanceHolder.getInstance();
        if (ringerMode == 0) return ctx.getString(R.string.rule_cond_dur_not_specified);
        // The modes and labels arrays are parallel, so mask 5 lists the silent and normal labels
        // in that order.
        final int[] modes = {1, 2, 4, 8, 16};
        final int[] labels = {
            R.string.rm_silent, R.string.rm_vibrate, R.string.rm_normal,
            R.string.rm_dnd, R.string.rm_alarms_only};
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < modes.length; ++i) {
            if ((ringerMode & modes[i]) == modes[i])
                items.add(ctx.getString(labels[i]));
        }
        return TextFormats.joinTruncated(items);
    }

    @Override
    public void appendDescription(final Context ctx, final StringBuilder out, final int indent) {
        String desc = "not specified";
        if (ringerMode != 0) {
            final int[] bitVals = {1, 2, 4, 8, 16};
            final String[] bitNames = {"silent", "vibrate", "normal", "priority_only", "alarms_only"};
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bitVals.length; ++i) {
                if ((ringerMode & bitVals[i]) == bitVals[i]) {
                    // Chosen modes are joined with " or ", so mask 3 gives "silent or vibrate".
                    if (sb.length() != 0) sb.append(" or ");
                    sb.append(bitNames[i]);
                }
            }
            desc = sb.toString();
        }
        TextBuilderUtils.appendIntAndStrings(indent, out, ": ", "RingerMode", ", ");
        out.append(desc);
        out.append("$\n");
    }

    @Override
    public boolean isSpecified() {
        // The condition is unspecified when no mode is chosen or the device cannot change the
        // ringer mode.
        if (ringerMode == 0) return false;
        return isSupported();
    }

    @Override
    public void applyTo(RuleContext ctx, RuleFlags flags) {
        // The ringer rule flag is set whatever the mask holds.
        flags.ringerRule = true;
    }

    @Override
    public void bindView(final Context ctx, final LifecycleOwner ownr, final View view, final ProfileRule rule) {
        final Object tag = view.getTag();
        ConditionViewHolder holder;
        // The holder is built once per view and cached in its tag, and later binds reuse it.
        if (!(tag instanceof ConditionViewHolder)) {
            holder = new ConditionViewHolder(ctx, ownr, view);
            final CharSequence[] strings = {ctx.getString(R.string.rm_normal), ctx.getString(R.string.rm_vibrate),
                ctx.getString(R.string.rm_silent), ctx.getString(R.string.rm_dnd), ctx.getString(R.string.rm_alarms_only)};
            // These masks pair index by index with the strings above. They follow the UI order
            // normal, vibrate, silent, dnd, alarms only rather than bit order.
            final int[] flags = {4, 2, 1, 8, 16};
            holder.entries = strings;
            holder.valueMasks = flags;
            view.setTag(holder);
        } else {
            holder = (ConditionViewHolder) tag;
        }
        holder.bind(this, rule);
    }
}
