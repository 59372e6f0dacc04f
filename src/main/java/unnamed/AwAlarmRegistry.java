/*
 * Keeps a set of awareness fence ids in step with a desired set of ids and writes a diagnostic
 * report about them. syncAlarms compares the two sets and drops the ids no longer wanted. It then
 * adds the new ids. After each change it stores the whole set under "aids" in the "afa_mgr"
 * JsonPrefs and asks BgPlaySrvc to remove or add exactly the changed fences. dump reads that
 * stored list back, alongside the in-memory set, the last known location and live fence states.
 * Both methods synchronize on the instance that owns alarmIds, and Holder supplies a shared
 * instance.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import androidx.collection.MutableScatterSet;

import com.lorsaza.gphone.ap.loc.Place;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BgPlaySrvc;
import com.google.android.gms.awareness.fence.FenceStateMap;
import com.google.android.gms.awareness.fence.FenceState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public final class AwAlarmRegistry {
    /**
     * Ids of the fences currently believed to be registered; both methods below read it under this
     * object's monitor, and every change made here is followed by rewriting the stored "aids"
     * list.
     */
    public final Set<String> alarmIds = new MutableScatterSet<String>().asMutableSet();

    /**
     * Both differences are computed before anything is changed, so each reflects the set as it was
     * on entry: with alarmIds {a,b} and set {b,c}, a is removed, c is added, and the stored list
     * ends as {b,c}. Removals are stored and sent before additions. An empty argument removes
     * every id, and identical sets do nothing at all.
     */
    public final synchronized void syncAlarms(Set<String> set) {
        ArrayList arrayList = new ArrayList();
        for (String next : this.alarmIds) {
            if (!set.contains(next)) {
                arrayList.add(next);
            }
        }
        ArrayList arrayList2 = new ArrayList();
        for (String next2 : set) {
            if (!this.alarmIds.contains(next2)) {
                arrayList2.add(next2);
            }
        }
        // The new set is stored before BgPlaySrvc is asked to remove the fences, so storage
        // matches memory even if that request later fails.
        if (arrayList.size() > 0) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                this.alarmIds.remove(str);
                DiagnosticLog.logInfo(app, "to be del aw-alarm #" + str);
            }
            JsonPrefs prefs = ContextCache.getOrCreate(app, "jpref", "afa_mgr");
            JsonPrefs.Editor edit = prefs.new Editor();
            // The whole remaining set is written, not just the removed ids, so the stored list
            // replaces the previous one.
            edit.putStringList("aids", this.alarmIds);
            edit.commit();
            // Only the ids that were actually dropped are passed on, not the whole set.
            BgPlaySrvc.requestRemoveFences(app, arrayList);
        }
        if (arrayList2.size() > 0) {
            CoreApp app2 = CoreApp.InstanceHolder.getInstance();
            Iterator it2 = arrayList2.iterator();
            while (it2.hasNext()) {
                String str2 = (String) it2.next();
                this.alarmIds.add(str2);
                DiagnosticLog.logInfo(app2, "to be add aw-alarm #" + str2);
            }
            JsonPrefs prefs2 = ContextCache.getOrCreate(app2, "jpref", "afa_mgr");
            JsonPrefs.Editor edit2 = prefs2.new Editor();
            edit2.putStringList("aids", this.alarmIds);
            edit2.commit();
            // Only the newly added ids are passed on; fences that were already present are not
            // requested again.
            BgPlaySrvc.requestAddFences(app2, arrayList2);
        }
    }

    /**
     * Appends an "aw-alarms" section: the stored id count and ids, the last location, then one
     * line per in-memory id with its state code, update time, an optional distance and an optional
     * live fence transition.
     */
    public final synchronized void dump(Context context, StringBuilder sb) {
        DeviceInfoDumper.appendSectionHeader("aw-alarms", sb);
        JsonPrefs prefs = ContextCache.getOrCreate(context, "jpref", "afa_mgr");
        Set<String> savedIds = new MutableScatterSet<String>().asMutableSet();
        // The stored copy is read separately from alarmIds, so the report can show when memory and
        // storage disagree.
        prefs.fillStringList("aids", savedIds);
        Place place = null;
        DeviceInfoDumper.appendValue(sb, "saved", Integer.valueOf(savedIds.size()), false, null);
        if (savedIds.size() > 0) {
            boolean z = false;
            for (String str2 : savedIds) {
                if (!z) {
                    z = true;
                } else {
                    sb.append(", ");
                }
                sb.append(str2);
            }
        } else {
            sb.append((String) null);
        }
        // Every line of this report ends with "$\n", matching the other append calls here.
        sb.append("$\n");
        Location location = BgPlaySrvc.loadLastLocation(context);
        if (location == null) {
            DeviceInfoDumper.appendField(sb, "cur place", null);
        } else {
            // Latitude and longitude are given to six decimals, accuracy is rounded to whole
            // metres, and the provider comes last, for example "52.520008,13.404954±12m gps".
            DeviceInfoDumper.appendValue(sb, "cur place", String.format(Locale.US, "%.6f,%.6f±%.0fm %s", Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()), Float.valueOf(location.getAccuracy()), location.getProvider()), false, null);
        }
        DeviceInfoDumper.appendValue(sb, "created alarms", Integer.valueOf(this.alarmIds.size()), false, null);
        if (this.alarmIds.size() > 0) {
            ArrayList arrayList = new ArrayList(this.alarmIds);
            // Sorting a copy leaves the set untouched and makes the output order stable between
            // dumps.
            Collections.sort(arrayList, new AlarmIdComparator());
            BgPlaySrvc.AwarenessManager instance = BgPlaySrvc.AwarenessManager.getInstance();
            // Without a manager instance no live states are queried, and the lines below omit the
            // state part.
            FenceStateMap queryFenceStates = instance != null ? instance.queryFenceStates(null) : null;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str3 = (String) it.next();
                // The value read here is shown through stateCode, the same formatter used for the
                // live fence states below.
                int state = BgPlaySrvc.getRequestCount(context, str3);
                sb.append("  ");
                sb.append(str3);
                sb.append('(');
                sb.append(BgPlaySrvc.stateCode(state));
                sb.append(")");
                long updateTime = BgPlaySrvc.getUtTime(context, str3);
                sb.append(" upd:");
                sb.append(DurationFormatter.formatDateTime(updateTime));
                // A distance is only computed when a location is known and the id matches the
                // PlaceFence pattern.
                if (location != null && AlarmMatcher.match(PlaceFence.class, str3)) {
                    // The Place parsed for the previous id is passed back in; a null result skips
                    // the distance for this id.
                    place = Place.parse(str3, place);
                    if (place != null) {
                        // Distance in metres to the last location, printed to one decimal.
                        double distance = place.distanceTo(location.getLatitude(), location.getLongitude());
                        sb.append(String.format(Locale.US, ", dist %.1fm", Double.valueOf(distance)));
                    }
                }
                if (queryFenceStates != null) {
                    FenceState fenceState = queryFenceStates.getFenceState(str3);
                    // An id that the awareness service does not report gets no state part.
                    if (fenceState != null) {
                        sb.append(", state ");
                        sb.append(BgPlaySrvc.stateCode(fenceState.getPreviousState()));
                        sb.append(" -> ");
                        sb.append(BgPlaySrvc.stateCode(fenceState.getCurrentState()));
                        sb.append(", upd:");
                        sb.append(DurationFormatter.formatDateTime(fenceState.getLastFenceUpdateTimeMillis()));
                    }
                }
                sb.append("$\n");
            }
        }
    }

    /**
     * Holds the shared registry instance, which is created when this class is first initialized.
     */
    public static final class Holder {
        public static final AwAlarmRegistry INSTANCE = new AwAlarmRegistry();
    }
}
