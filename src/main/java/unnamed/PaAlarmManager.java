/*
 * Keeps the set of alarm ids created in this process and stores them as a JSON array string under
 * "aids" in the "pa_mgr" preferences. restoreAndReschedule clears the in-memory set, reads the
 * saved ids, and if any exist, overwrites the stored list. It then asks BgPlaySrvc to remove
 * geofences with those ids when location permission is held. saveIds always writes the
 * InstanceHolder singleton's set, and appendSummary reports both the stored and the in-memory ids.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.collection.MutableScatterSet;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BgPlaySrvc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public final class PaAlarmManager {
    public final Set<String> alarmIds = new MutableScatterSet().asMutableSet();

    public final synchronized void restoreAndReschedule(CoreApp app) {
        DiagnosticLog.logInfo(app, "cancel all p-alarms");
        // The set is cleared before saveIds runs, so the saveIds call below writes null and drops
        // the stored list.
        this.alarmIds.clear();
        SharedPreferences prefs = app.getSharedPreferences("pa_mgr", 0);
        Set result = new MutableScatterSet().asMutableSet();
        String stored = prefs.getString("aids", null);
        if (stored != null) {
            try {
                JSONArray array = new JSONArray(stored);
                int index = 0;
                int limit = array.length();
                if (limit > 0) {
                    do {
                        // For example, a stored value of ["a","b"] yields the set {a, b}.
                        // Malformed JSON fails in the JSONArray constructor, leaving the set
                        // empty, so nothing further happens.
                        result.add(array.optString(index));
                        ++index;
                    } while (index < limit);
                }
            } catch (JSONException ignored) {
            }
        }
        if (result.size() > 0) {
            saveIds(app);
            ArrayList ids2 = new ArrayList(result);
            // Without location permission, the saved ids are still erased, but no removal intent
            // is posted.
            if (BgPlaySrvc.hasLocationPermission(app)) {
                Intent intent = new Intent(app, BgPlaySrvc.class);
                intent.setAction(BgPlaySrvc.ACTION_REMOVE_GEOFENCES);
                intent.putStringArrayListExtra("gfrid", ids2);
                BgPlaySrvc.postIntent(intent);
            }
        }
    }

    /**
     * Writes the "p-alarms" report section: the ids saved under "aids" and the alarms created in
     * this process. Added for AppLogWnd's log, after AwAlarmRegistry.dump.
     */
    public final synchronized void appendSummary(StringBuilder sb) {
        DeviceInfoDumper.appendSectionHeader("p-alarms", sb);
        // The value is read straight from preferences, so it can differ from the in-memory set
        // printed below.
        String stored = CoreApp.InstanceHolder.getInstance().getSharedPreferences("pa_mgr", 0).getString("aids", null);
        DeviceInfoDumper.appendField(sb, "saved", stored);
        DeviceInfoDumper.appendValue(sb, "created alarms", Integer.valueOf(this.alarmIds.size()), false, null);
        for (String id : this.alarmIds) {
            // Each id goes on its own line, indented two spaces and ending in "$".
            sb.append("  ").append(id).append("$\n");
        }
    }

    public static final class InstanceHolder {
        public static final PaAlarmManager INSTANCE = new PaAlarmManager();
    }

    public static void saveIds(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pa_mgr", 0).edit();
        Collection ids = InstanceHolder.INSTANCE.alarmIds;
        // An empty set stores null under "aids" instead of an empty array string.
        if (!ids.isEmpty()) {
            Iterator iterator = ids.iterator();
            JSONArray jsonArray = new JSONArray();

            while (iterator.hasNext()) {
                jsonArray.put(iterator.next());
            }

            editor.putString("aids", jsonArray.toString());
        } else {
            editor.putString("aids", null);
        }

        PrefsEditorUtil.applyOrCommit(editor);
    }
}
