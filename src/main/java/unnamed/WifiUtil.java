/*
 * Controls Wi-Fi, the Wi-Fi hotspot (tether) and Wi-Fi scans for the app. Callers either post
 * messages to one shared WifiHandler running on the global worker looper, or call the static
 * helpers directly. The handler performs each toggle under AirplaneMode.lock. Turning Wi-Fi on
 * first shuts the hotspot down, and turning the hotspot on first shuts Wi-Fi down; each step polls
 * until the new state is reached. A "wft" flag in the "wifi_util" preference store records that
 * Wi-Fi was switched off for the hotspot, so turning the hotspot off can restore it. The scan
 * helpers store a fingerprint of the scan results in the "wifi_scan" store and collect SSIDs that
 * meet a signal threshold.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.ConnRecv;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WifiUtil {

    /**
     * Handler that runs Wi-Fi, hotspot and scan work one message at a time on the looper it is
     * built with. Each action message first renews a wake lock through resetIdleTimer, and
     * MSG_IDLE releases that lock once no newer idle message is queued.
     */
    public static final class WifiHandler extends Handler {
        private static final int MSG_TURN_ON_WIFI_TETHER = 100;
        private static final int MSG_TURN_OFF_WIFI_TETHER = 101;
        private static final int MSG_TURN_ON_WIFI = 200;
        private static final int MSG_TURN_OFF_WIFI = 201;
        private static final int MSG_START_WIFI_SCAN = 300;
        private static final int MSG_IDLE = 1000;
        /**
         * Each flag is set just before its platform call and cleared after the matching wait. It
         * can therefore stay true for the whole polling time, which lets getWifiStateOrPending
         * report a pending transition.
         */
        public final AtomicBoolean wifiEnabling = new AtomicBoolean(false);
        public final AtomicBoolean wifiDisabling = new AtomicBoolean(false);
        public final AtomicBoolean tetherEnabling = new AtomicBoolean(false);
        public final AtomicBoolean tetherDisabling = new AtomicBoolean(false);
        /**
         * Created lazily by resetIdleTimer and set back to null when MSG_IDLE releases it, so the
         * next action creates a fresh one.
         */
        public TimedWakeLock idleTimer;

        public WifiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null means the message did not try a toggle. The results are kept outside the
            // synchronized block so the error notification is shown after AirplaneMode.lock is
            // released.
            Boolean result = null;
            Boolean result2 = null;
            synchronized (AirplaneMode.lock) {
                switch (msg.what) {
                    case MSG_IDLE:
                        // A later scheduleWifiMessages call may already have queued another
                        // MSG_IDLE. Releasing only when none remains keeps the wake lock held for
                        // that next round of work.
                        if (!hasMessages(MSG_IDLE) && null != idleTimer) {
                            idleTimer.release();
                            idleTimer = null;
                        }
                        break;
                    case MSG_START_WIFI_SCAN:
                        resetIdleTimer();
                        startWifiScan();
                        break;
                    case MSG_TURN_ON_WIFI:
                        resetIdleTimer();
                        result = turnOnWifi();
                        break;
                    case MSG_TURN_ON_WIFI_TETHER:
                        resetIdleTimer();
                        result2 = turnOnWifiTether();
                        break;
                    case MSG_TURN_OFF_WIFI:
                        resetIdleTimer();
                        result = turnOffWifi();
                        break;
                    case MSG_TURN_OFF_WIFI_TETHER:
                        resetIdleTimer();
                        result2 = turnOffWifiTether();
                        break;
                }
            }

            // Only an explicit false raises the notice. Scan and idle messages leave both results
            // null.
            if (null != result && !result) {
                CoreApp ctx = CoreApp.InstanceHolder.getInstance();
                BaseAction.notifyError(ctx, ctx.getString(R.string.auto_set_wifi_failed));
            }
            if (null != result2 && !result2) {
                CoreApp ctx = CoreApp.InstanceHolder.getInstance();
                BaseAction.notifyError(ctx, ctx.getString(R.string.auto_toggle_wifi_tether_failed));
            }
        }

        /**
         * If the hotspot is enabled or enabling, it is switched off first, polled until DISABLED,
         * and followed by a one-second pause before Wi-Fi is enabled. The return value reflects
         * only the Wi-Fi enable call; the result of the hotspot shutdown is only logged.
         */
        public final boolean turnOnWifi() {
            CoreApp ctx = CoreApp.InstanceHolder.getInstance();
            WifiManager wm = ctx.getWifiManager();
            final int apState = WifiUtil.getWifiApState(wm);
            if (WifiApHelper.AP_ENABLED == apState
                    || WifiApHelper.AP_ENABLING == apState) {
                tetherDisabling.set(true);
                final boolean ok = WifiApHelper.setWifiApEnabled(wm, false);
                DiagnosticLog.logInfo(ctx, "auto turn off wifi tether, " + (ok ? "ok" : "fail"));
                waitForTetherState(wm, WifiApHelper.AP_DISABLED);
                SysUtil.sleepIfNotMainThread(1000);
                tetherDisabling.set(false);
            }

            wifiEnabling.set(true);
            final boolean ok = WifiUtil.setWifiEnabled(wm, true);
            DiagnosticLog.logInfo(ctx, "turn on wifi, " + (ok ? "ok" : "fail"));
            // A rejected request skips the up-to-10-second wait and returns false at once, with
            // the flag already about to be cleared.
            if (ok)
                waitForWifiState(wm, WifiManager.WIFI_STATE_ENABLED);
            wifiEnabling.set(false);
            return ok;
        }

        /**
         * Returns true without acting when the hotspot is already enabled or enabling, or when
         * airplane mode is on or turning on. handleMessage therefore shows no error in those
         * cases.
         */
        public final boolean turnOnWifiTether() {
            CoreApp ctx = CoreApp.InstanceHolder.getInstance();
            WifiManager wm = ctx.getWifiManager();
            final int apState = WifiUtil.getWifiApState(wm);
            if (WifiApHelper.AP_ENABLED == apState
                    || WifiApHelper.AP_ENABLING == apState) {
                DiagnosticLog.logWarn(ctx, "abort due to wifi tether already on");
                return true;
            }
            if (AirplaneMode.isEnabledOrEnabling()) {
                DiagnosticLog.logWarn(ctx, "abort due to airplane is on");
                return true;
            }
            final int wifiState = WifiUtil.getWifiState(wm);
            DiagnosticLog.logInfo(ctx, "wifi state:" + WifiUtil.wifiStateName(wifiState));
            if (WifiManager.WIFI_STATE_ENABLED == wifiState
                    || WifiManager.WIFI_STATE_ENABLING == wifiState) {
                wifiDisabling.set(true);
                final boolean ok = WifiUtil.setWifiEnabled(wm, false);
                DiagnosticLog.logInfo(ctx, "auto turn off wifi, " + (ok ? "ok" : "fail"));
                // Stores "wft" = true so that turnOffWifiTether knows Wi-Fi was on before and
                // restores it. The flag is committed even when the disable call reported failure.
                JsonPrefs prefs = ContextCache.getOrCreate(CoreApp.InstanceHolder.getInstance(), "jpref", "wifi_util");
                JsonPrefs.Editor ed = prefs.new Editor();
                ed.putBoolean("wft", true);
                ed.commit();
                waitForWifiState(wm, WifiManager.WIFI_STATE_DISABLED);
                SysUtil.sleepIfNotMainThread(1000);
                wifiDisabling.set(false);
            }
            tetherEnabling.set(true);
            final boolean ok = WifiApHelper.setWifiApEnabled(wm, true);
            DiagnosticLog.logInfo(ctx, "turn on wifi tether, " + (ok ? "ok" : "fail"));
            // Unlike the Wi-Fi paths, this wait always runs, even when setWifiApEnabled returned
            // false, so a refused request still costs up to 10 seconds.
            waitForTetherState(wm, WifiApHelper.AP_ENABLED);
            tetherEnabling.set(false);
            return ok;
        }

        /**
         * Does not check the current state first, so disabling Wi-Fi that is already off still
         * calls the platform and waits.
         */
        public final boolean turnOffWifi() {
            CoreApp ctx = CoreApp.InstanceHolder.getInstance();
            WifiManager wm = ctx.getWifiManager();
            wifiDisabling.set(true);
            final boolean ok = WifiUtil.setWifiEnabled(wm, false);
            DiagnosticLog.logInfo(ctx, "turn off wifi, " + (ok ? "ok" : "fail"));
            if (ok)
                waitForWifiState(wm, WifiManager.WIFI_STATE_DISABLED);
            wifiDisabling.set(false);
            return ok;
        }

        public final boolean turnOffWifiTether() {
            CoreApp ctx = CoreApp.InstanceHolder.getInstance();
            WifiManager wm = ctx.getWifiManager();
            final int apState = WifiUtil.getWifiApState(wm);
            // An already-off hotspot returns true early, and in that case the "wft" restore below
            // is skipped.
            if (WifiApHelper.AP_DISABLED == apState
                    || WifiApHelper.AP_DISABLING == apState) {
                DiagnosticLog.logWarn(ctx, "abort due to wifi tether already off");
                return true;
            }
            tetherDisabling.set(true);
            final boolean ok = WifiApHelper.setWifiApEnabled(wm, false);
            DiagnosticLog.logInfo(ctx, "turn off wifi tether, " + (ok ? "ok" : "fail"));
            waitForTetherState(wm, WifiApHelper.AP_DISABLED);
            tetherDisabling.set(false);
            // Wi-Fi is turned back on only when turnOnWifiTether switched it off. The flag is
            // cleared before enabling, so the restore is attempted for one hotspot session only,
            // even if it fails.
            JsonPrefs prefs = ContextCache.getOrCreate(CoreApp.InstanceHolder.getInstance(), "jpref", "wifi_util");
            if (prefs.getBoolean("wft", false)) {
                wifiEnabling.set(true);
                JsonPrefs.Editor ed = prefs.new Editor();
                ed.putBoolean("wft", false);
                ed.commit();
                final boolean ok2 = WifiUtil.setWifiEnabled(wm, true);
                DiagnosticLog.logInfo(ctx, "auto turn on wifi, " + (ok2 ? "ok" : "fail"));
                waitForWifiState(wm, WifiManager.WIFI_STATE_ENABLED);
                // With i running from 2 to 6, there are up to five retries after the first
                // attempt, and each retry starts with a one-second pause. The loop stops as soon
                // as Wi-Fi reads ENABLED, either before a retry or after a retry's wait. The worst
                // case adds about 5 × (1 s + 10 s) after the first wait.
                for (int i = 2; i < 7; ++i) {
                    SysUtil.sleepIfNotMainThread(1000);
                    if (WifiManager.WIFI_STATE_ENABLED == WifiUtil.getWifiState(wm))
                        break;
                    final boolean ok3 = WifiUtil.setWifiEnabled(wm, true);
                    DiagnosticLog.logInfo(ctx, "auto turn on wifi #" + i + (ok3 ? ", ok" : ", fail"));
                    if (waitForWifiState(wm, WifiManager.WIFI_STATE_ENABLED))
                        break;
                }
                wifiEnabling.set(false);
            }
            // Only the hotspot-disable result is returned; failures to restore Wi-Fi appear only
            // in the log.
            return ok;
        }

        /**
         * Each call re-acquires the same TimedWakeLock with a two-minute timeout (2 × 60000 ms),
         * so every action message extends the hold.
         */
        public final void resetIdleTimer() {
            if (null == idleTimer)
                idleTimer = new TimedWakeLock(2 * 60000, "WifiUtil");
            idleTimer.acquire();
        }

        /**
         * Polls up to 50 times at 200 ms intervals, about 10 seconds, which matches the warning
         * text. The state is checked once more after the loop, so a state reached on the last poll
         * still counts as success.
         */
        public static boolean waitForWifiState(WifiManager wm, int state) {
            for (int i = 50; i > 0 && WifiUtil.getWifiState(wm) != state; --i) {
                SysUtil.sleepIfNotMainThread(200);
            }
            final boolean ok = state == WifiUtil.getWifiState(wm);
            if (!ok) {
                DiagnosticLog.logWarn(CoreApp.InstanceHolder.getInstance(),
                        "wifi is still not " + WifiUtil.wifiStateName(state) + " after 10s");
            }
            return ok;
        }

        /**
         * Uses the same 50 × 200 ms polling for the hotspot, but only logs a warning on timeout
         * and returns nothing, so callers continue regardless.
         */
        public static void waitForTetherState(WifiManager wm, int state) {
            for (int i = 50; i > 0 && WifiUtil.getWifiApState(wm) != state; --i) {
                SysUtil.sleepIfNotMainThread(200);
            }
            if (state == WifiUtil.getWifiApState(wm))
                return;
            DiagnosticLog.logWarn(CoreApp.InstanceHolder.getInstance(),
                    "wifi tether is still not " + WifiUtil.wifiApStateName(state) + " after 10s");
        }

        /**
         * When the platform refuses to start a scan, it still broadcasts the
         * scan-results-available action, so receivers of that action run without a new scan.
         * Returns false for a missing manager or any throwable.
         */
        public static boolean startWifiScan() {
            CoreApp ctx = CoreApp.InstanceHolder.getInstance();
            WifiManager wm = ctx.getWifiManager();
            if (null == wm)
                return false;
            try {
                DiagnosticLog.logInfo(ctx, "start to scan wifi aps");
                final boolean b = wm.startScan();
                if (!b) {
                    DiagnosticLog.logWarn(ctx, "failed to start scan wifi aps, device idle:" +
                            CoreApp.InstanceHolder.getInstance().getPowerManager().isDeviceIdleMode());
                    ConnRecv.sendAction(ctx, "com.lorsaza.gphone.ap.conn.WifiScanResultAvail");
                }
                return b;
            } catch (Throwable ex) {
                BaseApp.AppAccess.reportException("failed to start scan wifi aps", ex);
            }
            return false;
        }
    } // class WifiHandler

    /**
     * Shared handler, created on the first getWifiHandler call and bound to the global worker
     * looper.
     */
    public static WifiHandler wifiHandler;

    public static WifiHandler getWifiHandler() {
        if (null == wifiHandler) {
            wifiHandler = new WifiHandler(BlockWorkerThread.GLOBAL_HOLDER.getWorkerLooper());
        }
        return wifiHandler;
    }

    /**
     * Reports any exception from the manager and returns WIFI_STATE_UNKNOWN instead. The wait
     * loops then keep polling rather than failing.
     */
    public static int getWifiState(WifiManager wm) {
        try {
            return wm.getWifiState();
        } catch (Exception ex) {
            BaseApp.AppAccess.reportException("get wifi state", ex);
            return WifiManager.WIFI_STATE_UNKNOWN;
        }
    }

    // 100 and 101 are the delayed states named by wifiStateName
    public static int getWifiStateOrPending(WifiManager wm) {
        // The enabling flag is checked before the disabling flag, so 100 is returned if both are
        // set. With neither set, the live state is returned.
        final WifiHandler handler = getWifiHandler();
        if (handler.wifiEnabling.get())
            return 100;
        else if (handler.wifiDisabling.get())
            return 101;
        return getWifiState(wm);
    }

    /**
     * Covers the four platform states plus the two delay codes from getWifiStateOrPending. Any
     * other value is formatted by joinWithNumber with the "UNKNOWN(" prefix and ")" suffix.
     */
    public static String wifiStateName(int state) {
        switch (state) {
            case WifiManager.WIFI_STATE_ENABLING:
                return "ENABLING";
            case WifiManager.WIFI_STATE_ENABLED:
                return "ENABLED";
            case WifiManager.WIFI_STATE_DISABLING:
                return "DISABLING";
            case WifiManager.WIFI_STATE_DISABLED:
                return "DISABLED";
            case 100:
                return "DELAY_ENABLING";
            case 101:
                return "DELAY_DISABLING";
        }
        return StringFormatter.joinWithNumber(state, "UNKNOWN(", ")");
    }

    /**
     * Picks one of three routes in order. On Android P and later with root access enabled, it
     * starts a command through SystemSettingsTasks.WifiCallback. When the add-on is unsupported or
     * not installed, it calls WifiManager.setWifiEnabled. Otherwise it calls the add-on's content
     * provider with "1" or "0" and returns its ":rs" boolean, which defaults to false.
     */
    public static boolean setWifiEnabled(WifiManager wm, boolean b) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CoreApp ctx = CoreApp.InstanceHolder.getInstance();
            if (PrefWnd.isRootAccessEnabled(ctx)) {
                // root access enabled: toggle through the settings task
                if (null == SystemSettingsTasks.wifiToggleFormat) {
                    String fmt = null;
                    try {
                        fmt = StringCodec.decode("c3ZjIHdpZmkgJXM=");
                    } catch (Exception ignore) {
                    }
                    SystemSettingsTasks.wifiToggleFormat = null == fmt ? "" : fmt;
                }
                if (SystemSettingsTasks.wifiToggleFormat.length() == 0)
                    return false;
                // Locale.US keeps the formatting independent of the device locale. The single
                // argument is "enable" or "disable".
                String[] args = {String.format(Locale.US, SystemSettingsTasks.wifiToggleFormat,
                        b ? "enable" : "disable")};
                new SystemSettingsTasks.WifiCallback(ctx, b).execute(args);
                // True here only means the task was started; the actual Wi-Fi change happens
                // asynchronously in WifiCallback.
                return true;
            }
        }
        // Exceptions from the platform call are logged at debug level and turned into false rather
        // than reported.
        if (!WifiSettingsAddon.isSupported() || !WifiSettingsAddon.isInstalled()) {
            try {
                return wm.setWifiEnabled(b);
            } catch (Exception ex) {
                DiagnosticLog.logDebug(CoreApp.InstanceHolder.getInstance(), "set wifi " + b + ", " + ex.getMessage());
            }
            return false;
        }
        if (!WifiSettingsAddon.isInstalled())
            return false;
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        final Bundle ret = ColorUtils2.callProvider(ctx,
                IpcUtil.getIpcUri("com.lorsaza.gphone.aprofile.addon.WiFiSettings"), "SetWiFiEnabled",
                b ? "1" : "0", IpcUtil.buildPackageBundle());
        final boolean b2 = ret.getBoolean(":rs", false);
        if (!b2) {
            DiagnosticLog.logWarn(ctx, "SetWiFiEnabled:(add-on) failed to set(" + b + ")");
        }
        return b2;
    }

    /**
     * Only restricts on Android P and later while airplane mode is on or turning on. In that case
     * it needs either the root access setting or the NETWORK_SETTINGS permission, and a throw from
     * the permission check counts as not granted. Every other case returns true.
     */
    public static boolean canToggleWifiInAirplaneMode(CoreApp ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && AirplaneMode.isEnabledOrEnabling()) {
            final boolean rootEnabled = PrefWnd.isRootAccessEnabled(ctx);
            boolean hasNetworkSettings = false;
            try {
                hasNetworkSettings = PermissionUtils.allGranted(ctx, "android.permission.NETWORK_SETTINGS");
            } catch (Throwable ignore) {
            }
            if (!rootEnabled && !hasNetworkSettings) {
                DiagnosticLog.logWarn(ctx, "enable the Root access setting for toggling wifi in the airplane mode");
                return false;
            }
        }
        return true;
    }

    /**
     * Calls getWifiApState through reflection using the Method that WifiApHelper.init looks up. A
     * missing method or a failed invoke yields UNKNOWN_STATE, which never equals the target state
     * in waitForTetherState.
     */
    public static int getWifiApState(WifiManager wm) {
        WifiApHelper.init();
        final Method method = WifiApHelper.getWifiApStateMethod;
        if (null != method) {
            try {
                return (int) method.invoke(wm);
            } catch (Exception ex) {
                BaseApp.AppAccess.reportException("get wifi ap status", ex);
            }
        } else {
            Logger2.logText(BaseApp.AppAccess.getInstance(), "no getWifiApState method");
        }
        return WifiApHelper.UNKNOWN_STATE;
    }

    /**
     * Mirrors wifiStateName for hotspot codes, including the 100/101 delay codes, and uses the
     * same UNKNOWN(...) fallback.
     */
    public static String wifiApStateName(int state) {
        if (state == WifiApHelper.AP_ENABLED)
            return "ENABLED";
        else if (state == WifiApHelper.AP_ENABLING)
            return "ENABLING";
        else if (state == WifiApHelper.AP_DISABLED)
            return "DISABLED";
        else if (state == WifiApHelper.AP_DISABLING)
            return "DISABLING";
        else if (state == 100)
            return "DELAY_ENABLING";
        else if (state == 101)
            return "DELAY_DISABLING";
        return StringFormatter.joinWithNumber(state, "UNKNOWN(", ")");
    }

    /**
     * Returns false without reading scans unless at least one location permission is granted.
     * Every result is written to the JSON array, but the "ah" fingerprint hashes only the sorted
     * SSIDs with signal level 2 or above. The store is therefore rewritten only when that set of
     * SSIDs changes, not when RSSI alone changes. For example, SSIDs b and a sort to "[a, b]"
     * before MD5.
     */
    public static boolean updateWifiScanData(Context ctx, boolean shouldLog) {
        if (PermissionUtils.countGranted(ctx, "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION") < 1)
            return false;
        boolean updated = false;
        final List<ScanResult> list = getScanResults();
        // Synchronizes on WifiScanEntry.class around the read-compare-write of the "wifi_scan"
        // store.
        synchronized (WifiScanEntry.class) {
            JsonPrefs prefs = ContextCache.getOrCreate(CoreApp.InstanceHolder.getInstance(), "jpref", "wifi_scan");
            String ah = prefs.getString("ah", "");
            // Stays empty when there are no results or no SSID reaches level 2, so a stored empty
            // fingerprint then counts as unchanged.
            String ah2 = "";
            JSONArray arr = new JSONArray();
            if (null != list) {
                List<String> ssids = new ArrayList<>();
                // One entry object is reused for every result; loadFrom overwrites its fields each
                // time.
                WifiScanEntry scan = new WifiScanEntry();
                for (ScanResult e : list) {
                    if (null == e)
                        continue;
                    scan.loadFrom(e);
                    final String ssid = scan.ssid;
                    if (null != ssid && scan.signalLevel >= 2) {
                        ssids.add(ssid);
                    }
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("s", ssid);
                        obj.put("l", scan.rssi);
                        obj.put("i", scan.signalLevel);
                        obj.put("e", scan.timestamp);
                        arr.put(obj);
                    } catch (JSONException ignore) {
                    }
                }
                if (ssids.size() > 0) {
                    Collections.sort(ssids);
                    ah2 = DigestUtils.md5String(ssids.toString());
                    if (null == ah2)
                        ah2 = "";
                }
            }
            if (!ah.equals(ah2)) {
                JsonPrefs.Editor ed = prefs.new Editor();
                // clearAll removes the old "sr" array, so a rewrite with no results leaves no
                // stale entries. "ut" records the update time in milliseconds.
                ed.clearAll();
                if (arr.length() > 0)
                    ed.putObject(arr, "sr");
                ed.putObject(ah2, "ah");
                ed.putLong(System.currentTimeMillis(), "ut");
                ed.commit();
                updated = true;
            }
        }
        if (shouldLog) {
            DiagnosticLog.logInfo(ctx, "wifi scan data " + (updated ? "updated" : "not change"));
        }
        if (updated) {
            // Logging runs after the lock is released and only when the stored data changed.
            WifiScanEntry.logScans(ctx, WifiScanEntry.fromScanResults(list));
        }
        return updated;
    }

    public static List<ScanResult> getScanResults() {
        try {
            WifiManager wm = CoreApp.InstanceHolder.getInstance().getWifiManager();
            if (null != wm) {
                return wm.getScanResults();
            }
        } catch (Exception ex) {
            BaseApp.AppAccess.reportException("failed to get wifi scan results", ex);
        }
        return null;
    }

    /**
     * Trims the string, strips one pair of surrounding double quotes, then trims again. For
     * example, ' "Home" ' becomes "Home". A lone '"' is kept because both ends must be quotes and
     * the length at least 2; null is returned unchanged.
     */
    public static String unquote(String str) {
        if (null != str) {
            str = str.trim();
            if (str.length() >= 2
                    && str.charAt(0) == '"'
                    && str.charAt(str.length() - 1) == '"') {
                str = str.substring(1, str.length() - 1).trim();
            }
        }
        return str;
    }

    /**
     * Uses saved scan data once an update time exists, and live scan results otherwise. A negative
     * minSignalLevel disables filtering. For example, with level 2, an entry at 1 is only logged
     * as deleted and one at 3 is added, trimmed. The connected SSID is added untrimmed whatever
     * its signal. The return value covers the caller's whole set, including entries that were
     * already in it.
     */
    public static boolean collectAvailableSsids(int minSignalLevel, Set<String> wifiSsids) {
        final CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        List<WifiScanEntry> arr;
        if (0 == WifiScanEntry.getUpdateTime())
            arr = WifiScanEntry.fromScanResults(getScanResults());
        else
            arr = WifiScanEntry.loadSaved();
        DiagnosticLog.logInfo(ctx, "get avail wifi ssids, min signal level is " + minSignalLevel);
        WifiScanEntry.logScans(ctx, arr);
        Set<String> delSsids = new ArraySet<>();
        for (WifiScanEntry e : arr) {
            if (minSignalLevel >= 0 && e.signalLevel < minSignalLevel) {
                if (!TextUtils.isEmpty(e.ssid))
                    delSsids.add(e.ssid.trim());
                continue;
            }
            if (!TextUtils.isEmpty(e.ssid)) {
                wifiSsids.add(e.ssid.trim());
            }
        }
        if (!delSsids.isEmpty()) {
            DiagnosticLog.logInfo(ctx, " => delete low signal ssids: " + delSsids);
        }
        // add current connected ssid
        final String connSsid = NetworkUtils.getWifiSsid();
        if (null != connSsid) {
            DiagnosticLog.logInfo(ctx, " => add connected ssids: " + connSsid);
            wifiSsids.add(connSsid);
        }
        DiagnosticLog.logInfo(ctx, " => final ssids: " + wifiSsids);
        return !wifiSsids.isEmpty();
    }

    /**
     * Cancels any queued scan and idle messages, so repeated calls collapse into one scan. The
     * scan is posted after 0 or 1000 ms and the idle message 1 ms later, so the idle message runs
     * after the scan. The wake lock renewed by the scan is therefore released once the scan has
     * started.
     */
    public static void scheduleWifiMessages(boolean immediate) {
        Handler h = getWifiHandler();
        h.removeMessages(WifiHandler.MSG_START_WIFI_SCAN);
        h.removeMessages(WifiHandler.MSG_IDLE);
        long delay = immediate ? 0 : 1000;
        HandlerUtils.postAsyncDelayed(h,
                WifiHandler.MSG_START_WIFI_SCAN, delay);
        HandlerUtils.postAsyncDelayed(h,
                WifiHandler.MSG_IDLE, delay + 1);
    }
}
