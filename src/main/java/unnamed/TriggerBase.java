/*
 * Base for rule triggers that are rebuilt from JSON and keep a small persistent state per rule.
 * parse reads the type key "t", finds a registered entry in LogTriggerRegistry.triggers and
 * delegates to its createAction. State lives in stateJson, which is read lazily from a MiscStore
 * named after ruleId. saveState writes it back only after loadState has set loaded.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"UnusedAssignment", "unused"})
public abstract class TriggerBase{
    // Milliseconds since the epoch, mirrored from the "l" key of the state.
    public long lastTriggerTime;
    public long ruleId = 0;
    public boolean loaded = false;
    public MiscStore podStore = null;
    public JSONObject stateJson = null;

    public static TriggerBase parse(JSONObject json){
        CoreApp context = CoreApp.InstanceHolder.getInstance();

        try{
            String type = json.getString("t");
            TriggerBase action = LogTriggerRegistry.triggers.get(type);
            // An unknown type is logged and yields null; a missing "t" raises JSONException, which
            // is reported and also yields null.
            if(action == null){
                DiagnosticLog.logInfo(context, "no match trigger type: " + type);
                return null;
            }

            return action.createAction(json);
        } catch(JSONException e){
            BaseApp.AppAccess.reportException("parse BaseTrigger", e);
        }

        return null;
    }

    public abstract JSONObject toJson();

    public abstract String describe();

    public abstract void appendDescription(Context context, StringBuilder result);

    public abstract PeriodicTrigger createAction(JSONObject json);

    @SuppressWarnings({"unused", "WeakerAccess"})
    public void onStop(ObjectHolder s){
    }

    public final void saveState(){
        // Nothing is written before loadState has read the stored state, and a null stateJson is
        // never saved.
        if(!loaded) return;

        CoreApp app = CoreApp.InstanceHolder.getInstance();
        var store = getPod(app, this.ruleId);
        if(stateJson != null) store.saveAsync(stateJson);
    }

    // With reset == false the timestamps are renewed and the state is saved
    public JSONObject loadState(boolean reset){
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        JSONObject state;

        if(reset){
            state = this.stateJson;
            if(state == null){
                state = getPod(app, this.ruleId).load();
                // A missing or empty store starts from an empty object, and the result is cached
                // in stateJson so later calls do not read the store again.
                if(state == null) state = new JSONObject();
                this.stateJson = state;
            }

            loaded = true;
            long lastTriggerTime = state.optLong("rst", 0);
            this.lastTriggerTime = state.optLong("l", 0);
            return state;
        }

        state = this.stateJson;
        if(state == null){
            state = getPod(app, this.ruleId).load();
            if(state == null) state = new JSONObject();
            this.stateJson = state;
        }

        // loaded must be true before the saveState call below, or that save would be skipped.
        loaded = true;

        try{
            long crt = System.currentTimeMillis();
            state.put("rst", crt);
            this.lastTriggerTime = crt;
            state.put("l", this.lastTriggerTime);
            this.saveState();
        } catch(JSONException ignored){
        }
        return state;
    }

    @SuppressWarnings("unused")
    public abstract boolean isActive();

    public abstract void reset();

    public void onStart(@SuppressWarnings("unused") PermissionSet permissionSet){
    }

    public abstract void showEditor(final Context ctx, final LifecycleOwner owner, final View root, ProfileRule rule);

    @Override
    public final boolean equals(final Object o){
        if(o == null) return false;
        if(this == o) return true;
        // Distinct triggers never compare equal, matching the identity hashCode.
        if(o instanceof TriggerBase) return false;
        return "pod".equals(o.toString());
    }

    // The store is cached on first use, so the ruleId of that first call decides the name; ruleId
    // 42 gives "rule_42-trigger_pod", and later calls return that store whatever id they pass.
    public final JsonFileStore getPod(final Context context, final long ruleId){
        if(podStore == null){
            Locale locale = Locale.US;
            String str = "rule_" + ruleId + "-trigger_pod";
            String fileName = str;
            podStore = new MiscStore(context, fileName);
        }

        return podStore;
    }

    @Override
    public final String toString(){
        return describe();
    }
}
