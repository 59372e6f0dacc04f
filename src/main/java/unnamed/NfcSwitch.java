/*
 * Profile action that turns NFC on or off, is restored from JSON key so, and reports its outcome
 * through ReportTextUtil. Off the main thread, apply holds AirplaneMode.lock and waits about 2 s
 * for the adapter to follow. On the main thread it only issues the change. getFallback gives the
 * action that restores the current state.
 */
package unnamed;

import android.nfc.NfcAdapter;
import android.os.Looper;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class NfcSwitch extends SwitchAction {

    public NfcSwitch(boolean set) {
        this.on = set;
    }

    /**
     * Reports false when NFC is unsupported, the adapter is null, or reading its state throws.
     */
    public static boolean isNfcEnabled() {
        if (NfcHelper.isNfcSupported()) {
            NfcAdapter nfcAdapter = NfcHelper.getNfcAdapter();
            if (nfcAdapter != null) {
                try {
                    return nfcAdapter.isEnabled();
                } catch (Exception localException) {
                }
            }
        }
        return false;
    }

    public static boolean setNfcAndWait(boolean enable) {
        CoreApp.InstanceHolder.getInstance();
        boolean result = NfcHelper.setNfcEnabled(enable);
        // A failed request is returned at once, without waiting.
        if (!result) {
            return result;
        }
        // Polls up to 10 times, sleeping 200 ms between checks off the main thread, so about 2 s
        // in all. A match on any check, even the tenth with tried at 9, ends the wait as a
        // success.
        int tried = 0;
        while (tried < 10) {
            boolean set = isNfcEnabled();
            if (set == enable) {
                break;
            }
            SysUtil.sleepIfNotMainThread(200L);
            tried++;
        }
        if (tried == 10) {
            DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "nfc is still not " + (enable ? "on" : "off") + " after 2s");
            return false;
        }
        return result;
    }

    @Override
    public MenuItem2 getMenuItem() {
        return NfcHelper.isNfcSupported() ? MenuItem2.about() : MenuItem2.plainItem();
    }

    @Override
    public BaseAction fromJson(JSONObject json) {
        // A missing object or a missing or non-boolean so yields an off action, and parse errors
        // are reported.
        if (json == null) {
            return new NfcSwitch(false);
        }
        try {
            boolean set = json.getBoolean("so");
            return new NfcSwitch(set);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse nfc", e);
            return new NfcSwitch(false);
        }
    }

    @Override
    public boolean apply() {
        boolean set = false;
        if (!isSupported()) {
            DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "nfc switch: system not support");
        } else {
            // Waiting sleeps, so it is done only off the main thread. The lock keeps this change
            // from overlapping other code that takes AirplaneMode.lock.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                synchronized (AirplaneMode.lock) {
                    set = setNfcAndWait(on);
                }
            } else {
                CoreApp.InstanceHolder.getInstance();
                set = NfcHelper.setNfcEnabled(on);
            }
        }
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        // E.g. target on with success shows "set nfc on, ok".
        ReportTextUtil.appendAndShow(new StringBuilder("set nfc ").append(on ? "on" : "off"), set ? ", ok" : ", error", app);
        return set;
    }

    @Override
    public boolean isSupported() {
        CoreApp context = CoreApp.InstanceHolder.getInstance();
        if (!NfcHelper.isNfcSupported()) {
            return false;
        }
        // Needs both NFC support and the permission that hasWssPermission checks.
        return SystemSettingsTasks.hasWssPermission(context);
    }

    @Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886129);
    }

    @Override
    public void addPermissions(PermissionSet permissionSet) {
        permissionSet.addPermission("android.permission.WRITE_SECURE_SETTINGS");
        permissionSet.addPermission("android.permission.NFC");
    }

    @Override
    public BaseAction getFallback() {
        boolean enabled = isNfcEnabled();
        // E.g. NFC currently on with target off gives NfcSwitch(true). When the state already
        // matches, the result is null.
        return enabled != on ? new NfcSwitch(enabled) : null;
    }

    @Override
    public String getKey() {
        return "nfcs";
    }

    @Override
    public String getName() {
        return "NfcSwitch";
    }
}
