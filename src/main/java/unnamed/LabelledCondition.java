/*
 * Abstract base for actions whose outcome is a single yes/no state check supplied by checkState.
 * apply runs that check only when isAvailable holds, reports "name: ok" or "name: error" through
 * ReportTextUtil and returns the result. Serialization keeps only the key under "t". The other
 * overrides fix these actions as not repeatable, with no fallback and an empty summary.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;


import org.json.JSONException;
import org.json.JSONObject;

public abstract class LabelledCondition extends BaseAction {
    public abstract boolean checkState(CoreApp context);

    public static String getLabel(int stringResId) {
        Context context = CoreApp.InstanceHolder.getInstance();
        // Produces "first (second)" from the given string resource and a fixed second one.
        return context.getString(stringResId) + " (" + context.getString(2131887222) + ")";
    }

    @Override // unnamed.BaseAction
    public final int getPriority() {
        return 65537;
    }

    @Override // unnamed.BaseAction
    public final boolean isRepeatable() {
        return false;
    }

    @Override // unnamed.BaseAction
    public final BaseAction getFallback() {
        return null;
    }

    @Override // unnamed.BaseAction
    public final String getSummary() {
        return "";
    }

    @Override // unnamed.BaseAction
    public final void appendDescription(Context context, StringBuilder sb) {
        sb.append(getName());
        sb.append("$\n");
    }

    @Override // unnamed.BaseAction
    public final void bindView(Context context, int i, LifecycleOwner lifecycleOwner, View view, Profile profile) {
        // position is recorded before binding so the holder sees the current position.
        this.position = i;
        Object tag = view.getTag();
        // A recycled view keeps its ShortcutViewHolder in the tag, so one is created and stored
        // only when the tag holds something else.
        if (!(tag instanceof ShortcutViewHolder)) {
            tag = new ShortcutViewHolder(context, lifecycleOwner, view);
            view.setTag(tag);
        }
        ((ShortcutViewHolder) tag).bind(this, profile);
    }

    @Override // unnamed.BaseAction
    public final boolean apply() {
        CoreApp context = CoreApp.InstanceHolder.getInstance();
        boolean availableResult = false;
        if (isAvailable()) {
            // An unavailable action reports "error" and returns false without calling checkState.
            availableResult = checkState(context);
        }
        ReportTextUtil.appendAndShow(new StringBuilder().append(getName()).append(": "), availableResult ? "ok" : "error", context);
        return availableResult;
    }

    @Override // unnamed.BaseAction
    public final JSONObject toJson() {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("t", getKey());
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException(getName(), e);
            // A serialization failure is reported and yields null instead of a partial object.
            json = null;
        }
        return json;
    }
}
