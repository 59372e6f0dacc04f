/*
 * A condition that holds when the phone's current charging source matches a bitmask of accepted
 * sources (AC, USB, wireless), where a mask of zero means "no charger connected". isSatisfied maps
 * the current plugged source to a single flag and tests it against the mask. getSummary and
 * appendDescription render the same mask as localized or plain text joined by "or". toJson and
 * fromJson persist the mask under "pgs", and bindView reuses a FlagsDialog cached in the view tag.
 */
package unnamed;

import android.content.Context;
import android.os.BatteryManager;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;


import org.json.JSONException;
import org.json.JSONObject;

/** Phone charger connected/not connected */
public final class ChargerCondition extends Condition {

    /**
     * Bitwise OR of BatteryManager plugged flags; zero selects the "not connected" state rather
     * than "any charger".
     */
    public int pluggedMask;

    /**
     * Accepts any of the three sources: with AC=1, USB=2 and WIRELESS=4 the mask is 7.
     */
    public ChargerCondition() {
        this(BatteryManager.BATTERY_PLUGGED_AC | BatteryManager.BATTERY_PLUGGED_USB |
                BatteryManager.BATTERY_PLUGGED_WIRELESS);
    }

    public ChargerCondition(int pluggedMask) {
        this.pluggedMask = pluggedMask;
    }

    @Override
    public final String getTypeKey() {
        return "cag";
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final boolean isSatisfied() {
        int plugged;
        // Any source value other than the three listed ones falls to the default case and is
        // treated as unplugged (0).
        int v = BatteryUtil.getPluggedSource();
        switch (v) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                plugged = BatteryManager.BATTERY_PLUGGED_AC;
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                plugged = BatteryManager.BATTERY_PLUGGED_USB;
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                plugged = BatteryManager.BATTERY_PLUGGED_WIRELESS;
                break;
            default:
                plugged = 0;
                break;
        }
        // A zero mask matches only when nothing is plugged, and a nonzero mask matches only a
        // listed source. Example: with mask AC|USB=3, a USB source gives 3&2=2, which is true,
        // while unplugged gives false because the mask is not 0.
        return plugged != 0 ? ((pluggedMask & plugged) != 0) : (pluggedMask == 0);
    }

    @Override
    public final String getSummary() {

        Context context = CoreApp.InstanceHolder.getInstance();
        if (pluggedMask == 0) {
            return context.getString(R.string.not_connected);
        } else {
            StringBuilder sb = new StringBuilder();
            int[] masks = {BatteryManager.BATTERY_PLUGGED_AC,
                    BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_PLUGGED_WIRELESS};
            int[] arrays = {R.string.charger_ac, R.string.charger_usb, R.string.charger_wireless};
            // The masks and string arrays are index-aligned, so sources are listed in fixed order;
            // mask 5 yields the AC text, the localized "or", then the wireless text.
            for (int i = 0; i < 3; ++i) {
                if ((pluggedMask & masks[i]) != 0) {
                    if (sb.length() != 0) {
                        sb.append(' ');
                        sb.append(context.getString(R.string.or));
                        sb.append(' ');
                    }
                    sb.append(context.getString(arrays[i]));
                }
            }
            return sb.toString();
        }
    }

    @Override
    public final void bindView(Context context, LifecycleOwner owner, View view, ProfileRule rule) {
        // A tag of any other type is replaced, so a recycled view keeps a single FlagsDialog.
        Object holder = view.getTag();
        if ((holder instanceof FlagsDialog) == false) {
            holder = new FlagsDialog(context, owner, view);
            view.setTag(holder);
        }
        ((FlagsDialog)holder).bind(this, rule);
    }

    @Override
    public final Condition fromJson(JSONObject jsonObj) {
        // Null input, a missing "pgs" or a non-integer "pgs" all yield the default condition
        // accepting any charger; the parse error is reported first.
        if (jsonObj == null) {
            return new ChargerCondition();
        }
        try {
            return new ChargerCondition(jsonObj.getInt("pgs"));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse charger condition", e);
            return new ChargerCondition();
        }
    }

    @Override
    public final void appendDescription(Context context, StringBuilder sb, int indent) {
        String chargers;
        if (pluggedMask == 0) {
            chargers = "not connected";
        } else {
            StringBuilder chargersSb = new StringBuilder();
            int[] masks = {BatteryManager.BATTERY_PLUGGED_AC,
                    BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_PLUGGED_WIRELESS};
            String[] arrays = {"ac", "usb", "wireless"};
            for (int i = 0; i < 3; ++i) {
                if ((pluggedMask & masks[i]) != 0) {
                    if (chargersSb.length() != 0) {
                        chargersSb.append(" or ");
                    }
                    chargersSb.append(arrays[i]);
                }
            }
            chargers = chargersSb.toString();
        }
        // Writes the indented "Charger" heading through TextBuilderUtils, then the charger text
        // and the "$\n" terminator used by these descriptions.
        TextBuilderUtils.appendIntAndStrings(indent, sb, ": ",
                "Charger", ", ");
        sb.append(chargers);
        sb.append("$\n");
    }

    @Override
    public final String getName() {
        return "Charger";
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.charger_connected);
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject jsonObj = new JSONObject();
            // "t" repeats getTypeKey's value. On a JSONException this method returns null, so
            // callers must handle a null object.
            jsonObj.put("t", "cag");
            jsonObj.put("pgs", pluggedMask);
            return jsonObj;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("charger cond", e);
            return null;
        }
    }
}
