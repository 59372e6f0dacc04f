/*
 * Rule condition that holds when the device's Wi-Fi on/off state equals its enabled flag. It
 * round-trips through JSON under its type key "wfo", binds to a view holder cached on the
 * container's tag, and asks for ACCESS_WIFI_STATE.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.Manifest;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;


import org.json.JSONException;
import org.json.JSONObject;

public final class WifiCondition extends Condition {
    /**
     * Defaults to true, which is also what fromJson falls back to for null or unreadable input.
     */
    public boolean enabled = true;

    public WifiCondition() {
    }

    public WifiCondition(boolean wo) {
        enabled = wo;
    }

    @NonNull
    @Override
    public final String getTypeKey() {
        return "wfo";
    }

    @Override
    public final void bindView(Context context, LifecycleOwner owner, View container, ProfileRule parent) {
        Object tagObj = container.getTag();
        ConditionViewHolder2 holder;
        // Reuses the holder stored on the view's tag so that a rebound view keeps one holder;
        // otherwise a new one is made and stored.
        if (tagObj instanceof ConditionViewHolder2) {
            holder = (ConditionViewHolder2) tagObj;
        } else {
            holder = new ConditionViewHolder2(context, owner, container, 0);
            container.setTag(holder);
        }
        holder.bind(this, parent);
    }

    @Override
    public final String getTitle() {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        return app.getString(R.string.wifi);
    }

    @NonNull
    @Override
    public final String getSummary() {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        int id;
        if (enabled) {
            id = R.string.state_enabled;
        } else {
            id = R.string.state_disabled;
        }
        return app.getString(id);
    }

    @Override
    public final void addPermissions(PermissionSet permissionSet) {
        permissionSet.addPermission(Manifest.permission.ACCESS_WIFI_STATE);
    }

    @Override
    public final @Nullable JSONObject toJson() {
        try {
            JSONObject jObj = new JSONObject();
            // Example output for a disabled condition: {"t":"wfo","wfo":false}, where the type key
            // names both the type field and the value field.
            jObj.put("t", getTypeKey());
            jObj.put(getTypeKey(), enabled);
            return jObj;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("wifi opt cond", e);
            return null;
        }
    }

    @Override
    public final Condition fromJson(@Nullable JSONObject jObj) {
        if (null == jObj) {
            return new WifiCondition();
        }

        try {
            // Only the value under "wfo" is read and the "t" field is not checked; a missing or
            // unconvertible value throws, is reported, and yields the default condition.
            boolean v = jObj.getBoolean(getTypeKey());
            return new WifiCondition(v);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse wifi option condition", e);
        }

        return new WifiCondition();
    }

    @Override
    public final void appendDescription(Context context, StringBuilder sb, int level) {
        TextBuilderUtils.appendIntAndStrings(level, sb, ": ", getName(), ", ");
        sb.append(enabled ? "on" : "off");
        sb.append("$\n");
    }

    @Override
    public final void applyTo(RuleContext ctx, RuleFlags flags) {
        // Only raises the flag; the rule context is not used.
        flags.wifiOptRule = true;
    }

    @Override
    public final String getName() {
        return "WifiOpt";
    }

    @Override
    public final boolean isSatisfied() {
        // Example: enabled=false with Wi-Fi off gives false == false, so the condition is
        // satisfied.
        boolean on = WifiToggleAction.isWifiEnabled();
        return enabled == on;
    }

    @Override
    public final boolean isSupported() {
        return WifiToggleAction.hasWifiFeature();
    }
}
