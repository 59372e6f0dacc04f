/*
 * Appends the current time to the tracker's "ihb" list, keeps the newest 24 and commits; does
 * nothing when the tracker has no store.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;

public final class InstanceHeartbeatTask extends ApiCallbacks.ApiCallback {
  @Override
  public final void start() {
    AppUsageTracker inst = AppUsageTracker.AppTrackerHolder.INSTANCE;
    long time = System.currentTimeMillis();
    // Same instance lock as recordHeartbeat, so the two heartbeat writers never interleave their
    // read-modify-write.
    synchronized (inst) {
      SettingsItem prefs = inst.prefs;
      if (prefs != null) {
        ArrayList<Long> hbs = new ArrayList<>();
        prefs.fillLongList("ihb", hbs);
        hbs.add(time);
        if (hbs.size() > 24) {
          hbs.remove(0);
        }
        SettingsItem pf = inst.prefs;
        MmkvPrefs.Editor edit = pf.new Editor();
        edit.putObject(new JSONArray(hbs), "ihb");
        edit.commit(true);
      }
    }
  }
}
