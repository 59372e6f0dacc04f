/*
 * Defines a profile condition on whether the device sits in a desk dock, a car dock or neither,
 * and whether the rule wants that dock present or absent. isSatisfied compares the stored mask
 * with the live state read by getDockState. fromJson and toJson round-trip the two fields under
 * the keys dkt and dou, while appendDescription and getSummary render them as plain and localized
 * text. bindView attaches one ItemFilterDialog per row view and reuses it.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class DockCondition extends Condition {
    /**
     * Bit mask of accepted dock kinds: 1 desk, 2 car, 3 either; a value with neither bit matches
     * no dock.
     */
    public int dockState;
    /**
     * True when the condition holds while docked as in dockState, false when it holds while not so
     * docked.
     */
    public boolean pluggedIn;

    /**
     * Defaults to any dock (3) while plugged in; also used whenever JSON is absent or unreadable.
     */
    public DockCondition() {
        this(3, true);
    }

    public DockCondition(int dockState, boolean pluggedIn) {
        this.dockState = dockState;
        this.pluggedIn = pluggedIn;
    }

    /** Returns 1 for a desk-type dock, 2 for a car dock, 0 when undocked. */
    public static int getDockState() {
        int type = 0;
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        try {
            // Registering a null receiver returns the last sticky DOCK_EVENT broadcast without
            // subscribing, so this is a one-off snapshot; null means no such broadcast exists and
            // type stays 0.
            Intent receiver = IntentUtils.registerReceiverSafely(app, null,
                    new IntentFilter("android.intent.action.DOCK_EVENT"));
            if (receiver != null) {
                int dockState = receiver.getIntExtra("android.intent.extra.DOCK_STATE", -1);
                switch (dockState) {
                    case Intent.EXTRA_DOCK_STATE_DESK:
                    case Intent.EXTRA_DOCK_STATE_LE_DESK:
                    case Intent.EXTRA_DOCK_STATE_HE_DESK:
                        type = 1;
                        break;
                    case Intent.EXTRA_DOCK_STATE_CAR:
                        type = 2;
                        break;
                    case Intent.EXTRA_DOCK_STATE_UNDOCKED:
                    default:
                        type = 0;
                        break;
                }
            }
        } catch (Exception e) {
            // Any failure is reported and leaves type at 0, so the desktop-mode check below still
            // runs.
            BaseApp.AppAccess.reportException("get dock state", e);
        }
        // With no dock detected, a desktop-mode session counts as a desk dock, giving 1.
        if (type == 0) {
            CoreApp app2 = CoreApp.InstanceHolder.getInstance();
            if (SamsungDexHelper.isDesktopMode(app2)) {
                type = 1;
            }
        }
        return type;
    }

    @Override
    public final String getTypeKey() {
        return "dck";
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final void bindView(Context context, LifecycleOwner lifecycleOwner, View view, ProfileRule profileRule) {
        Object tag = view.getTag();
        // Creates and caches the dialog in the view's tag only when the tag holds no
        // ItemFilterDialog, so a recycled row reuses its own.
        if (true ^ (tag instanceof ItemFilterDialog)) {
            tag = new ItemFilterDialog(context, lifecycleOwner, view);
            view.setTag(tag);
        }
        ((ItemFilterDialog) tag).bind(this, profileRule);
    }

    @Override
    public final Condition fromJson(JSONObject jSONObject) {
        Condition condition;
        if (jSONObject == null) {
            return new DockCondition();
        }
        // A missing or mistyped dkt or dou key throws JSONException, which is reported and
        // replaced by the default condition.
        try {
            int dktValue = jSONObject.getInt("dkt");
            condition = new DockCondition(dktValue, jSONObject.getBoolean("dou"));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse dock condition", e);
            condition = new DockCondition();
        }
        return condition;
    }

    @Override
    public final void appendDescription(Context context, StringBuilder builder, int fillCount) {
        // Both bits are tested first so a mask of 3 reads as either dock; for example 2 gives "car
        // dock" and 0 gives "not specified".
        String description = 3 == (dockState & 3) ? "desk or car dock" : 1 == (dockState & 1) ? "desk dock" : 2 == (dockState & 2) ? "car dock" : "not specified";
        TextBuilderUtils.appendIntAndStrings(fillCount, builder, ": ", "Dock", ", ");
        Strings2.appendAll(builder, pluggedIn ? "plug" : "unplug", " ", description, "$\n");
    }

    @Override
    public final void applyTo(RuleContext ruleContext, RuleFlags ruleFlags) {
        ruleFlags.dockRule = true;
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.name_dock);
    }

    @Override
    public final String getName() {
        return "Dock";
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The t key carries the same tag getTypeKey returns; dkt and dou are the keys fromJson
            // reads back.
            jsonObject.put("t", "dck");
            jsonObject.put("dkt", dockState);
            jsonObject.put("dou", pluggedIn);
            return jsonObject;
        } catch (JSONException e) {
            // A failed put yields null instead of a partial object.
            BaseApp.AppAccess.reportException("dock cond", e);
            return null;
        }
    }

    @Override
    public final boolean isSatisfied() {
        boolean satisfied = false;
        int dockState = getDockState();
        // Only one branch runs: mask 3 accepts any nonzero live type, 1 requires desk, 2 requires
        // car; a mask with neither bit leaves satisfied false.
        if (3 == (this.dockState & 3)) {
            satisfied = (dockState & 3) != 0;
        } else if (1 == (this.dockState & 1)) {
            satisfied = 1 == (dockState & 1);
        } else if (2 == (this.dockState & 2)) {
            satisfied = 2 == (dockState & 2);
        }
        // Inverts the match for the unplugged case: with mask 1, pluggedIn false and live type 2,
        // false == false gives true, so it holds in a car dock or undocked.
        return satisfied == pluggedIn;
    }

    @Override
    public final String getSummary() {
        String plugString;
        Context context = CoreApp.InstanceHolder.getInstance();
        StringBuilder sb = new StringBuilder();

        // The shared builder is cleared before each use; mask 3 joins the desk and car strings
        // with the localized or separator.
        if (3 == (dockState & 3)) {
            sb.setLength(0);
            sb.append(context.getString(R.string.type_desk)).append(' ').append(context.getString(R.string.cond_sep_or)).append(' ').append(context.getString(R.string.type_car));
            plugString = sb.toString();
        } else if (1 == (dockState & 1)) {
            plugString = context.getString(R.string.type_desk);
        } else if (2 == (dockState & 2)) {
            plugString = context.getString(R.string.type_car);
        } else {
            plugString = null;
        }
        // Without a dock type the summary is only the not-specified text, with no plugged state
        // appended.
        if (plugString == null) {
            plugString = context.getString(R.string.int_not_specified);
        } else {
            // The plugged or unplugged phrase is lowercased in the app locale and appended after
            // the dock type, e.g. for mask 2 the car string followed by the lowercased unplugged
            // string.
            String lowerCase = context.getString(pluggedIn ? R.string.desc_plugged_in : R.string.desc_unplugged)
                    .toLowerCase(LocaleManager2.getAppLocale());
            sb.setLength(0);
            sb.append(plugString).append(' ').append(lowerCase);
            plugString = sb.toString();
        }
        return plugString;
    }
}
