/*
 * Holds one Wi-Fi scan sighting: SSID, RSSI, signal level on a 10-step scale (0 to 9), and
 * wall-clock time. Entries are built from platform ScanResult lists or read back from the JSON
 * array "sr" in the "jpref"/"wifi_scan" cache, and logScans writes a one-line summary of a list to
 * the diagnostic log. loadSaved and getUpdateTime are synchronized on the class, so they never run
 * at the same time.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WifiScanEntry {
    public String ssid;
    public int rssi;
    public int signalLevel;
    public long timestamp;

    public WifiScanEntry() {
    }

    public WifiScanEntry(int ignored) {
    }

    /**
     * @return the saved scan entries
     */
    public static synchronized ArrayList<WifiScanEntry> loadSaved() {
        final ArrayList<WifiScanEntry> results = new ArrayList<>();
        final JSONArray array = ContextCache.getOrCreate(CoreApp.InstanceHolder.getInstance(),
                "jpref", "wifi_scan").getArray("sr");
        // A missing or empty array gives an empty list.
        if (array != null && array.length() > 0) {
            final int count = array.length();
            for (int i = 0; i < count; i++) {
                // An entry lacking "s", "l" or "e" throws and is skipped alone, without stopping
                // the others.
                try {
                    final JSONObject obj = array.getJSONObject(i);
                    if (obj != null) {
                        final WifiScanEntry entry = new WifiScanEntry();
                        entry.ssid = obj.getString("s");
                        entry.rssi = obj.getInt("l");
                        entry.timestamp = obj.getLong("e");
                        // "i" is optional; without it the level is derived from the stored rssi on
                        // the same 10-step scale that loadFrom uses.
                        if (obj.has("i")) {
                            entry.signalLevel = obj.getInt("i");
                        } else {
                            // no stored level, compute it from the rssi
                            entry.signalLevel = WifiManager.calculateSignalLevel(entry.rssi, 10);
                        }
                        results.add(entry);
                    }
                } catch (JSONException e) {
                    // skip entry
                }
            }
        }

        return results;
    }

    /**
     * @return the stored update time, or 0
     */
    public static synchronized long getUpdateTime() {
        return ContextCache.getOrCreate(CoreApp.InstanceHolder.getInstance(),
                "jpref", "wifi_scan").getLong(0L, "ut");
    }

    public static void logScans(Context context, List<WifiScanEntry> scans) {
        // The Wi-Fi state is appended to both forms of the log line.
        final boolean wifiOn = WifiToggleAction.isWifiEnabled();

        final Iterator<WifiScanEntry> iterator = scans.iterator();
        if (!iterator.hasNext()) {
            DiagnosticLog.logInfo(context, " => no ssids, wifi opt:" + wifiOn);
        } else {
            // Two sightings give " => min(2) [Home(7), Cafe(3)], wifi opt:true".
            final StringBuilder builder = new StringBuilder(" => min(2) [");
            // hasNext is checked after each item, so ", " goes only between items and the closing
            // text only after the last one.
            for (;;) {
                final WifiScanEntry item = iterator.next();
                builder.append(item.ssid).append('(').append(item.signalLevel).append(')');
                if (!iterator.hasNext()) {
                    builder.append("], wifi opt:").append(wifiOn);
                    DiagnosticLog.logInfo(context, builder.toString());
                    break;
                } else {
                    builder.append(", ");
                }
            }
        }
    }

    public static ArrayList<WifiScanEntry> fromScanResults(List<ScanResult> list) {
        final ArrayList<WifiScanEntry> results = new ArrayList<>();
        if (list != null) {
            for (ScanResult result : list) {
                final WifiScanEntry item = new WifiScanEntry(0);
                item.loadFrom(result);
                results.add(item);
            }
        }
        return results;
    }

    public final void loadFrom(ScanResult result) {
        ssid = WifiUtil.unquote(result.SSID);
        rssi = result.level;
        signalLevel = WifiManager.calculateSignalLevel(rssi, 10);
        // ScanResult.timestamp counts microseconds since boot. Dividing by 1000 gives
        // milliseconds, and adding the wall-clock time at boot converts it. For example, with
        // 50,000 ms of uptime and a scan at 48,000,000 µs, the stored time is 2,000 ms before now.
        final long millis = result.timestamp / 1000;
        timestamp = System.currentTimeMillis() - SystemClock.elapsedRealtime() + millis;
    }

}
