/*
 * Rule condition that holds when the device's NFC on/off state equals the stored enabled flag. It
 * serialises to JSON with the type key "nfco" under "t" and the flag under "nfco", and fromJson
 * reads that form back. It renders through a FlagViewWrapper cached in the view's tag, requests
 * the NFC permission, and sets nfcOptRule on the rule flags.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class NfcCondition extends Condition {
    public boolean enabled;

    /**
     * Defaults to enabled, which is also what fromJson returns for null or unparsable input.
     */
    public NfcCondition() {
        this(true);
    }

    public NfcCondition(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final String getTypeKey() {
        return "nfco";
    }

    @Override
    public final boolean isSupported() {
        return NfcHelper.isNfcSupported();
    }

    @Override
    public final void bindView(Context context, LifecycleOwner lifecycleOwner, View view, ProfileRule profileRule) {
        Object tag = view.getTag();
        // Creates the wrapper once per view and reuses it from the tag on later binds.
        if (!(tag instanceof FlagViewWrapper)) {
            FlagViewWrapper flagViewWrapper = new FlagViewWrapper(context, lifecycleOwner, view, 0);
            tag = flagViewWrapper;
            view.setTag(flagViewWrapper);
        }
        ((FlagViewWrapper) tag).bind(this, profileRule);
    }

    @Override
    public final Condition fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return new NfcCondition();
        }
        // A missing or non-boolean "nfco" entry is reported and falls back to an enabled
        // condition.
        try {
            return new NfcCondition(jSONObject.getBoolean(getTypeKey()));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse nfc option condition", e);
            return new NfcCondition();
        }
    }

    @Override
    public final void appendDescription(Context context, StringBuilder sb, int i) {
        TextBuilderUtils.appendIntAndStrings(i, sb, ": ", "NfcOpt", ", ");
        sb.append(this.enabled ? "on" : "off");
        sb.append("$\n");
    }

    @Override
    public final void addPermissions(PermissionSet permissionSet) {
        permissionSet.addPermission("android.permission.NFC");
    }

    @Override
    public final void applyTo(RuleContext ruleContext, RuleFlags ruleFlags) {
        ruleFlags.nfcOptRule = true;
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.al_nfcopt);
    }

    @Override
    public final String getName() {
        return "NfcOpt";
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("t", getTypeKey());
            jSONObject.put(getTypeKey(), this.enabled);
            return jSONObject;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("nfc opt cond", e);
            // Returns null instead of throwing when serialisation fails.
            return null;
        }
    }

    @Override
    public final boolean isSatisfied() {
        // E.g. enabled false is satisfied only while NFC is off.
        return this.enabled == NfcSwitch.isNfcEnabled();
    }

    @Override
    public final String getSummary() {
        return CoreApp.InstanceHolder.getInstance().getString(this.enabled ? R.string.al_on : R.string.al_off);
    }
}
