/*
 * Defines a profile condition on the screen being off, on, unlocked or locked, in any combination.
 * screenState is a mask whose bit 0x10 marks the format and whose low bits 0x1, 0x2, 0x4 and 0x8
 * pick off, on, unlocked and locked, so each choice is tested as 0x10 plus one bit. isSatisfied
 * matches that mask against DeviceUtil.getScreenState, fromJson converts values lacking bit 0x10,
 * and appendDescription and getSummary list every selected choice.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScreenOnOffCondition extends Condition {
    public int screenState;

    public ScreenOnOffCondition() {
        // Defaults to 0x11, screen off.
        this(17);
    }

    public ScreenOnOffCondition(int screenState) {
        this.screenState = screenState;
    }

    @Override
    public String getTypeKey() {
        return "sof";
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void bindView(Context context, LifecycleOwner lifecycleOwner, View view, ProfileRule profileRule) {
        Object tag = view.getTag();
        if (!(tag instanceof ScreenOnOffView)) {
            ScreenOnOffView screenOnOffView = new ScreenOnOffView(context, lifecycleOwner, view);
            tag = screenOnOffView;
            // entries and valueMasks are parallel: the label at each index selects the mask at the
            // same index, in the same order appendDescription and getSummary use.
            screenOnOffView.entries = new CharSequence[]{
                    context.getString(R.string.desc_screen_off),
                    context.getString(R.string.desc_screen_on),
                    context.getString(R.string.desc_screen_unlocked),
                    context.getString(R.string.desc_screen_lock)};
            screenOnOffView.valueMasks = new int[]{0x11, 0x12, 0x14, 0x18};
            view.setTag(tag);
        }
        ((ScreenOnOffView) tag).bind(this, profileRule);
    }

    @Override
    public Condition fromJson(JSONObject json) {
        if (json == null) return new ScreenOnOffCondition();
        try {
            int scr = json.getInt("scr");
            // A value without bit 0x10 is read as a single choice: 0 becomes 0x11 (off), 1 becomes
            // 0x12 (on), 2 becomes 0x14 (unlocked), anything else falls back to off; so fromJson
            // never yields 0.
            if ((scr & 0x10) != 0x10) {
                if (scr == 0) scr = 0x11;
                else if (scr == 1) scr = 0x12;
                else if (scr == 2) scr = 0x14;
                else scr = 0x11;
            }
            return new ScreenOnOffCondition(scr);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse screen on/off condition", e);
            return new ScreenOnOffCondition();
        }
    }

    @Override
    public void appendDescription(Context context, StringBuilder builder, int fillCount) {
        String description;
        if (screenState == 0) {
            description = "not specified";
        } else {
            StringBuilder descSb = new StringBuilder();
            int[] bitMasks = {0x11, 0x12, 0x14, 0x18};
            String[] names = {"off", "on", "unlock", "lock"};
            for (int i = 0; i < 4; i++) {
                // A choice counts only when both 0x10 and its bit are set; e.g. 0x13 gives "off or
                // on", while just 0x10 gives an empty description.
                if ((bitMasks[i] & screenState) == bitMasks[i]) {
                    if (descSb.length() != 0) descSb.append(" or ");
                    descSb.append(names[i]);
                }
            }
            description = descSb.toString();
        }
        TextBuilderUtils.appendIntAndStrings(fillCount, builder, ": ", "ScreenOnOff", ", ");
        builder.append(description).append("$\n");
    }

    @Override
    public boolean isSpecified() {
        return screenState != 0;
    }

    @Override
    public void applyTo(RuleContext ruleContext, RuleFlags ruleFlags) {
        // Only marks the flags' screenRule field; ruleContext is not read.
        ruleFlags.screenRule = true;
    }

    @Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.name_screen);
    }

    @Override
    public String getName() {
        return "ScreenOnOff";
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject re = new JSONObject();
            re.put("t", "sof");
            re.put("scr", screenState);
            return re;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("screen on/off cond", e);
            return null;
        }
    }

    @Override
    public boolean isSatisfied() {
        int deviceScreenState = DeviceUtil.getScreenState();
        // Each choice is paired with one live bit: off with 0x10, on with 0x20, unlocked with 0x1,
        // locked with 0x2; the first matching pair makes the result true, so 0x18 holds whenever
        // the live state has 0x2.
        boolean satisfied = ((screenState & 0x11) == 0x11) && ((deviceScreenState & 0x10) == 0x10);
        if (!satisfied) {
            satisfied = ((screenState & 0x12) == 0x12) && ((deviceScreenState & 0x20) == 0x20);
        }
        if (!satisfied) {
            satisfied = ((screenState & 0x14) == 0x14) && ((deviceScreenState & 0x1) == 0x1);
        }
        if (!satisfied) {
            satisfied = ((screenState & 0x18) == 0x18) && ((deviceScreenState & 0x2) == 0x2);
        }
        return satisfied;
    }

    @Override
    public String getSummary() {
        String summary;
        Context context = CoreApp.InstanceHolder.getInstance();
        if (screenState == 0) {
            summary = context.getString(R.string.int_not_specified);
        } else {
            int[] bitMasks = {0x11, 0x12, 0x14, 0x18};
            int[] resIds = {R.string.desc_screen_off, R.string.desc_screen_on, R.string.desc_screen_unlocked, R.string.desc_screen_lock};
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                // Same selection rule as appendDescription, but with localized strings joined by
                // TextFormats.joinTruncated.
                if ((bitMasks[i] & screenState) == bitMasks[i]) {
                    list.add(context.getString(resIds[i]));
                }
            }
            summary = TextFormats.joinTruncated(list);
        }
        return summary;
    }
}
