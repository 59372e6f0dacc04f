/*
 * Profile rule condition that holds when the device's current roaming state equals the stored
 * flag. It is stored as JSON with type "vor" and the flag under "rom", and fromJson rebuilds it
 * from that form. It also describes itself in text and string resources, requests
 * READ_PHONE_STATE, and marks rule flags as using voice roaming.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoiceRoamingCondition extends Condition {

    public boolean roaming;

    /**
     * The default expects roaming, and fromJson falls back to it when the JSON is null or
     * unreadable.
     */
    public VoiceRoamingCondition() {
        this(true);
    }

    public VoiceRoamingCondition(boolean roaming) {
        this.roaming = roaming;
    }

    @Override
    public final void addPermissions(PermissionSet permissions) {
        permissions.addPermission(Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public final void appendDescription(Context context, StringBuilder sb, int idx) {
        // The entry ends with "yes" or "no" and the "$\n" terminator.
        TextBuilderUtils.appendIntAndStrings(idx, sb, ": ", "VoiceRoaming", ", ");
        sb.append(roaming ? "yes" : "no");
        sb.append("$\n");
    }

    @Override
    public final void applyTo(RuleContext rc, RuleFlags rt) {
        rt.voiceRoamingRule = true;
    }

    @Override
    public final void bindView(Context context, LifecycleOwner lifecycleOwner,
                         View view, ProfileRule rule) {
        Object tag = view.getTag();
        // A binder already stored in the view's tag is reused; a view with any other tag gets a
        // new binder that replaces it.
        if (!(tag instanceof ConditionBinder)) {
            tag = new ConditionBinder(context, lifecycleOwner, view, 1);
            view.setTag(tag);
        }
        ((ConditionBinder) tag).bind(this, rule);
    }

    @Override
    public final Condition fromJson(JSONObject json) {
        if (json == null) {
            return new VoiceRoamingCondition();
        }
        try {
            // A missing or non-boolean "rom" throws JSONException, which is reported before the
            // default condition is returned.
            return new VoiceRoamingCondition(json.getBoolean("rom"));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse voice roaming condition", e);
            return new VoiceRoamingCondition();
        }
    }

    @Override
    public final String getTypeKey() {
        return "vor";
    }

    @Override
    public final String getName() {
        return "VoiceRoaming";
    }

    @Override
    public final String getSummary() {
        // Chooses between two string resources depending on the expected roaming flag.
        return CoreApp.InstanceHolder.getInstance().getString(roaming ? 2131886375 : 2131886317);
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886470);
    }

    @Override
    public final boolean isSupported() {
        return TelephonyUtil.isVoiceCapable();
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // The "t" value matches getTypeKey; on a JSONException, the error is reported and null
            // is returned.
            json.put("t", "vor");
            json.put("rom", roaming);
            return json;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("voice roaming cond", e);
            return null;
        }
    }

    @Override
    public final boolean isSatisfied() {
        // The roaming state is read anew on every call, so the result follows the device's current
        // state.
        boolean r = CoroutineUtils2.isRoaming(CoreApp.InstanceHolder.getInstance());
        return roaming == r;
    }
}
