/*
 * A profile action that turns Wi-Fi on or off, with its flag stored in JSON under the key "so".
 * apply checks that Wi-Fi can be controlled, then either drives WifiUtil's handler directly on the
 * main thread or posts messages to it from other threads, and reports the outcome as text.
 * getFallback builds the action that would restore the current Wi-Fi state.
 */
package unnamed;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.lorsaza.gphone.ap.main.CoreApp;


import org.json.JSONException;
import org.json.JSONObject;

public final class WifiToggleAction extends SwitchAction {

    /**
     * Null until hasWifiFeature first asks the package manager; after that it holds the cached
     * answer.
     */
    public static Boolean cachedWifiFeature;

    public static boolean isWifiControllable() {
        if (hasWifiFeature()) {
            if (WifiSettingsAddon.isSupported()) {
                // When the settings add-on is supported, control depends on that add-on package
                // being installed; otherwise the Wi-Fi feature alone is enough.
                return BaseAddonSettings.isInstalled("com.lorsaza.gphone.aprofile.addon.WiFiSettings");
            }

            return true;
        }

        return false;
    }

    public static boolean isWifiEnabled() {
        if (hasWifiFeature()) {
            WifiManager wifiManager = CoreApp.InstanceHolder.getInstance().getWifiManager();
            synchronized (WifiUtil.class) {
                int state = WifiUtil.getWifiState(wifiManager);
                // 3 and 2 are WifiManager's enabled and enabling states, so a radio that is still
                // turning on already counts as on.
                return state == 3 || state == 2 || state == 100;
            }
        }

        return false;
    }

    public WifiToggleAction(boolean on) {
        this.on = on;
    }

    @Override
    public final BaseAction fromJson(JSONObject profile) {
        // A missing object or an unreadable "so" flag both yield an off action, and parse errors
        // are also reported.
        if (profile == null) {
            return new WifiToggleAction(false);
        }

        try {
            boolean so = profile.getBoolean("so");
            return new WifiToggleAction(so);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse wifi on", e);
            return new WifiToggleAction(false);
        }
    }

    @Override
    public final boolean apply() {
        boolean state = this.on;
        boolean ok = false;
        if (isWifiControllable()) {
            Handler wifiHandler;
            int msg = 0;
            // On the main thread the handler switches Wi-Fi synchronously and ok is its result;
            // pending 200 and 201 messages are cancelled first.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (WifiUtil.canToggleWifiInAirplaneMode(CoreApp.InstanceHolder.getInstance())) {
                    WifiUtil.WifiHandler handler = WifiUtil.getWifiHandler();
                    handler.removeMessages(200);
                    handler.removeMessages(201);

                    if (state) {
                        ok = handler.turnOnWifi();
                    } else {
                        ok = handler.turnOffWifi();
                    }
                }
            } else {
                // Off the main thread the request is only queued: message 200 for on or 201 for
                // off is posted without delay, then message 1000 after 1 ms, so ok means queued
                // rather than confirmed. On either path, ok stays false when
                // canToggleWifiInAirplaneMode fails.
                if (WifiUtil.canToggleWifiInAirplaneMode(CoreApp.InstanceHolder.getInstance())) {
                    ok = true;
                    wifiHandler = WifiUtil.getWifiHandler();
                    wifiHandler.removeMessages(200);
                    wifiHandler.removeMessages(201);
                    wifiHandler.removeMessages(1000);
                    if (!state) {
                        msg = 201;
                    } else {
                        msg = 200;
                    }

                    HandlerUtils.postAsyncDelayed(wifiHandler, msg, 0L);
                    HandlerUtils.postAsyncDelayed(wifiHandler, 1000, 1L);
                }
            }
        }

        CoreApp app = CoreApp.InstanceHolder.getInstance();
        // Shows text such as "set wifi on, ok" or "set wifi off, error".
        ReportTextUtil.appendAndShow(new StringBuilder("set wifi ").append((on ? "on" : "off")), (ok ? ", ok" : ", error"), app);
        return ok;
    }

    @Override
    public final String getKey() {
        return "wfs";
    }

    @Override
    public final boolean isAvailable() {
        return isWifiControllable();
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886164);
    }

    @Override
    public final String getName() {
        return "WifiSwitch";
    }

    @Override
    public final void addPermissions(PermissionSet permission) {
        permission.addPermission("android.permission.CHANGE_WIFI_STATE");
        // WRITE_SETTINGS is requested only when add-on support is absent.
        if (!WifiSettingsAddon.isSupported()) {
            permission.addPermission("android.permission.WRITE_SETTINGS");
        }

    }

    public static boolean hasWifiFeature() {
        if (cachedWifiFeature == null) {
            cachedWifiFeature = CoreApp.InstanceHolder.getInstance().getPackageManager().hasSystemFeature("android.hardware.wifi");
        }

        return cachedWifiFeature;
    }

    @Override
    public final MenuItem2 getMenuItem() {
        if (WifiSettingsAddon.isSupported()) {
            return MenuItem2.wifiSettings();
        } else {
            return MenuItem2.plainItem();
        }
    }

    @Override
    public final BaseAction getFallback() {
        boolean enabled = isWifiEnabled();
        // The fallback restores the current state. If Wi-Fi is off and this action turns it on,
        // the fallback turns it off; if the two already match there is nothing to undo and null is
        // returned.
        if (enabled != on) {
            return new WifiToggleAction(enabled);
        } else {
            return null;
        }
    }
}
