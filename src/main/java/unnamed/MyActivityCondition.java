/*
 * Rule condition that matches the device's last detected activity against a six-bit mask and
 * stores itself as {"t":"mac","at":mask}. Bits 1 through 32 map in the same order to activity
 * codes 7, 8, 0, 1, 3, 4 in appendDescription and applyTo. The same order gives the label strings
 * in bindView and getSummary and the tests in isSatisfied. applyTo turns each selected bit into
 * two transition keys. isSupported and isSpecified depend on Play Services being available, and a
 * mask of 0 means nothing is chosen.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BgPlaySrvc;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class MyActivityCondition extends Condition {
    /**
     * Bit set of chosen activities from bit 1 to bit 32, with 0 meaning none; the no-argument
     * constructor selects bit 1 only.
     */
    public int conditionMask;

    public MyActivityCondition() {
        this(1);
    }

    public MyActivityCondition(int mask) {
        conditionMask = mask;
    }

    @Override
    public void appendDescription(Context ctx, StringBuilder sb, int level) {
        TextBuilderUtils.appendIntAndStrings(level, sb, ": ",
                "MyActivity", ", ");
        String label;
        if (conditionMask == 0) {
            label = "not specified";
        } else {
            int[] masks = {1, 2, 4, 8, 16, 32};
            int[] activities = {7, 8, 0, 1, 3, 4};
            StringBuilder inner = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                int mask = masks[i];
                // Each test checks one bit, so bits above 32 are ignored.
                if ((conditionMask & mask) == mask) {
                    if (inner.length() != 0) {
                        inner.append(" or ");
                    }
                    inner.append(DetectedTransition.activityName(activities[i]));
                }
            }
            label = inner.toString();
        }
        sb.append(label);
        sb.append("$\n");
    }

    @Override
    public void bindView(Context ctx, LifecycleOwner lifecycleOwner, View view, ProfileRule rule) {
        Object tag = view.getTag();
        if (!(tag instanceof MultiChoiceCond)) {
            MultiChoiceCond mc = new MultiChoiceCond(ctx, lifecycleOwner, view);
            mc.message = ctx.getString(R.string.pref_drive_activity_type);
            mc.entries = new CharSequence[]{
                    ctx.getString(R.string.activity_type_walking),
                    ctx.getString(R.string.activity_type_running),
                    ctx.getString(R.string.activity_type_in_vehicle),
                    ctx.getString(R.string.activity_type_on_bicycle),
                    ctx.getString(R.string.activity_type_still),
                    ctx.getString(R.string.bg_play_activity_type_tilting)
            };
            mc.valueMasks = new int[]{1, 2, 4, 8, 16, 32};
            tag = mc;
            view.setTag(tag);
        }
        ((MultiChoiceCond) tag).bind(this, rule);
    }

    @Override
    public Condition fromJson(JSONObject json) {
        if (json == null) {
            return new MyActivityCondition();
        }
        try {
            int mask = json.getInt("at");
            return new MyActivityCondition(mask);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse my activity condition", e);
        }
        return new MyActivityCondition();
    }

    @Override
    public void addPermissions(PermissionSet perms) {
        perms.addPermission("com.google.android.gms.permission.ACTIVITY_RECOGNITION");
        if (DeviceChecks.isSdkAtLeast29()) {
            perms.addPermission("android.permission.ACTIVITY_RECOGNITION");
        }
    }

    @Override
    public void applyTo(RuleContext conditionContext, RuleFlags flags) {
        if (conditionMask == 0) return;
        flags.awarenessRule = true;
        if (flags.eventKeys == null) return;
        int[] masks = {1, 2, 4, 8, 16, 32};
        int[] activities = {7, 8, 0, 1, 3, 4};
        for (int i = 0; i < 6; i++) {
            int mask = masks[i];
            if ((conditionMask & mask) == mask) {
                int activity = activities[i];
                flags.eventKeys.add(DetectedTransition.transitionName(activity, 1));
                flags.eventKeys.add(DetectedTransition.transitionName(activity, 2));
            }
        }
    }

    @Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.cmd_need_autorotate);
    }

    @Override
    public String getName() {
        return "MyActivity";
    }

    @Override
    public boolean isSatisfied() {
        Context appCtx = CoreApp.InstanceHolder.getInstance();
        int activityType = BgPlaySrvc.getLastActivityType(appCtx);
        boolean matches = false;
        if ((conditionMask & 1) == 1 && activityType == 7) {
            matches = true;
        }
        if (!matches && (conditionMask & 2) == 2 && activityType == 8) {
            matches = true;
        }
        if (!matches && (conditionMask & 4) == 4 && activityType == 0) {
            matches = true;
        }
        if (!matches && (conditionMask & 8) == 8 && activityType == 1) {
            matches = true;
        }
        if (!matches && (conditionMask & 16) == 16 && activityType == 3) {
            matches = true;
        }
        // Bit 32 is a catch-all used only when nothing matched so far: it succeeds when the last
        // activity is none of 7, 8, 0, 1, 2 or 3. Example: with mask 32, activity 4 gives true and
        // activity 2 gives false.
        if (!matches && (conditionMask & 32) == 32) {
            return activityType != 7
                    && activityType != 8
                    && activityType != 0
                    && activityType != 1
                    && activityType != 2
                    && activityType != 3;
        }
        return matches;
    }

    @Override
    public String getSummary() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        if (conditionMask == 0) {
            return ctx.getString(R.string.item_name_txt_auto);
        }
        int[] masks = {1, 2, 4, 8, 16, 32};
        int[] nameRes = {
                R.string.activity_type_walking,
                R.string.activity_type_running,
                R.string.activity_type_in_vehicle,
                R.string.activity_type_on_bicycle,
                R.string.activity_type_still,
                R.string.bg_play_activity_type_tilting
        };
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            int mask = masks[i];
            if ((conditionMask & mask) == mask) {
                list.add(ctx.getString(nameRes[i]));
            }
        }
        return TextFormats.joinTruncated(list);
    }

    @Override
    public boolean isSpecified() {
        if (conditionMask == 0) return false;

        return isSupported();
    }

    @Override
    public String getTypeKey() {
        return "mac";
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("t", "mac");
            json.put("at", conditionMask);
            return json;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("my activity cond", e);
            return null;
        }
    }

    @Override
    public boolean isSupported() {
        return PlayServicesUtil.isPlayServicesAvailable(CoreApp.InstanceHolder.getInstance());
    }
}
