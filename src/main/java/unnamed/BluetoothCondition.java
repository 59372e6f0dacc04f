/*
 * Rule condition that holds a wanted Bluetooth state and is satisfied when the adapter's current
 * state matches it. It serializes to JSON under the type key "bto" and rebuilds from JSON with a
 * default of true. It binds its editor view through a FlagBoundDie cached in the view's tag, and
 * it marks the rule flags when applied.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class BluetoothCondition extends Condition {
    /**
     * The wanted Bluetooth state: true is compared against Bluetooth being on, false against it
     * being off.
     */
    public boolean enabled;

    public BluetoothCondition() {
        this(true);
    }

    public BluetoothCondition(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886447);
    }

    @Override
    public final String getSummary() {
        return CoreApp.InstanceHolder.getInstance().getString(enabled
                ? 2131886980
                : 2131886971);
    }

    @Override
    public final String getTypeKey() {
        return "bto";
    }

    @Override
    public final boolean isSupported() {
        return BluetoothUtils.hasBluetoothFeature();
    }

    @Override
    public final String getName() {
        return "BtOpt";
    }

    @Override
    public final Condition fromJson(JSONObject json) {
        if (json == null) {
            return new BluetoothCondition();
        }

        try {
            // A missing or non-boolean "bto" value throws, is reported, and falls through to the
            // default condition with true.
            return new BluetoothCondition(json.getBoolean("bto"));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse bt option condition", e);
        }

        return new BluetoothCondition();
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The "t" entry carries the same key that getTypeKey returns, so the stored object
            // names its condition type.
            jsonObject.put("t", "bto");
            jsonObject.put("bto", enabled);
            return jsonObject;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("bt opt cond", e);
            return null;
        }
    }

    @Override
    public final void appendDescription(Context context, StringBuilder sb, int row) {
        // The line ends with on or off and the "$\n" terminator that the action descriptions in
        // this code also use.
        TextBuilderUtils.appendIntAndStrings(row, sb, ": ", "BtOpt", ", ");
        sb.append(enabled ? "on" : "off");
        sb.append("$\n");
    }

    @Override
    public final void bindView(Context context, LifecycleOwner lifecycleOwner, View view, ProfileRule rule) {
        Object fragment = view.getTag();
        // The view's tag caches the binder, so a recycled view reuses its FlagBoundDie and only a
        // view without one gets a new binder.
        if (!(fragment instanceof FlagBoundDie)) {
            fragment = new FlagBoundDie(context, lifecycleOwner, view, 0);
            view.setTag(fragment);
        }
        ((FlagBoundDie) fragment).bind(this, rule);
    }

    @Override
    public final void addPermissions(PermissionSet permissionSet) {
        // The legacy BLUETOOTH permission is requested only when DeviceChecks.isTargetAtLeast31
        // returns false.
        if (DeviceChecks.isTargetAtLeast31(CoreApp.InstanceHolder.getInstance())) {
            return;
        }
        permissionSet.addPermission("android.permission.BLUETOOTH");
    }

    @Override
    public final boolean isSatisfied() {
        boolean state = BluetoothUtils.isBluetoothEnabled();
        // Example: enabled false with Bluetooth off gives true; enabled true with Bluetooth off
        // gives false.
        return enabled == state;
    }

    @Override
    public final void applyTo(RuleContext context, RuleFlags flags) {
        flags.btOptRule = true;
    }
}
