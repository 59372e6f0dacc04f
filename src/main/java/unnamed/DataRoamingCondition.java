/*
 * Rule condition that holds when the device's data-roaming state matches expectRoaming. It is
 * stored as JSON with type key "dtr" and the flag under "rom". fromJson returns the default
 * condition, which expects roaming, when it gets a null object or cannot read the flag.
 * isSatisfied compares TetheringHelper.isRoaming with the flag each time it is called. applyTo
 * only sets the dataRoamingRule flag, and addPermissions asks for network-state access.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataRoamingCondition extends Condition {
    public boolean expectRoaming;

    @Override // unnamed.Condition
    public void appendDescription(Context ctx, StringBuilder sb, int cond) {
        TextBuilderUtils.appendIntAndStrings(cond, sb, ": ", "DataRoaming", ", ");
        String v = expectRoaming ? "yes" : "no";
        sb.append(v);
        sb.append("$\n");
    }

    @Override // unnamed.Condition
    public void applyTo(RuleContext ctx, RuleFlags flags) {
        flags.dataRoamingRule = true;
    }

    @Override // unnamed.Condition
    public void addPermissions(PermissionSet collector) {
        collector.addPermission("android.permission.ACCESS_NETWORK_STATE");
    }

    /**
     * Builds a new condition from the JSON and does not touch this instance's own flag.
     */
    @Override // unnamed.Condition
    public Condition fromJson(JSONObject json) {
        if (json == null) {
            return new DataRoamingCondition();
        }
        try {
            // getBoolean throws JSONException when "rom" is missing or cannot be read as a
            // boolean; the catch reports it and returns the default, which expects roaming.
            boolean v = json.getBoolean("rom");
            return new DataRoamingCondition(v);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse data roaming condition", e);
            return new DataRoamingCondition();
        }
    }

    @Override // unnamed.Condition
    public String getName() {
        return "DataRoaming";
    }

    @Override // unnamed.Condition
    public String getSummary() {
        String roam;
        Context ctx = CoreApp.InstanceHolder.getInstance();
        if (expectRoaming) {
            roam = ctx.getString(R.string.rule_in_roaming);
        } else {
            roam = ctx.getString(R.string.rule_out_roaming);
        }
        return roam;
    }

    @Override // unnamed.Condition
    public String getTitle() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        String title = ctx.getString(R.string.rule_cond_data_roaming_title);
        return title;
    }

    @Override // unnamed.Condition
    public String getTypeKey() {
        return "dtr";
    }

    @Override // unnamed.Condition
    public boolean isSatisfied() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        boolean roam = TetheringHelper.isRoaming(ctx);
        // Example: expectRoaming false with a device that is not roaming gives true, while the
        // same device with expectRoaming true gives false.
        boolean met = expectRoaming == roam;
        return met;
    }

    @Override // unnamed.Condition
    public boolean isSupported() {
        boolean has = TelephonyUtil.hasNetworkSupport();
        return has;
    }

    @Override // unnamed.Condition
    public void bindView(Context ctx, LifecycleOwner owner, View itemView, ProfileRule rule) {
        // The row is kept in the view's tag so a recycled view reuses its CheckableRow; a missing
        // tag, or a tag of another type, gets a fresh row that replaces it.
        Object row = itemView.getTag();
        if (!(row instanceof CheckableRow)) {
            row = new CheckableRow(ctx, owner, itemView, 1);
            itemView.setTag(row);
        }
        ((CheckableRow) row).bind(this, rule);
    }

    @Override // unnamed.Condition
    public JSONObject toJson() {
        // If a put fails, the error is reported and null is returned, so callers get either a
        // complete object or null.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("t", "dtr");
            json.put("rom", expectRoaming);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("data roaming cond", e);
            json = null;
        }
        return json;
    }

    public DataRoamingCondition(boolean roam) {
        expectRoaming = roam;
    }

    /**
     * The default constructor expects roaming.
     */
    public DataRoamingCondition() {
        this(true);
    }
}
