/*
 * Switchable action that turns mobile data on or off and reports its current state.
 * getMobileDataEnabled reads the state, preferring a reflected ConnectivityManager method cached
 * in TelephonyUtil and falling back to global settings. setMobileDataAndWait issues the change and
 * polls that reader until it agrees. apply waits only off the main thread, and getFallback builds
 * the action that restores the state found before applying.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class MobileDataSwitchAction extends SwitchAction {
    public static boolean getMobileDataEnabled() {
        if (!TelephonyUtil.hasNetworkSupport()) {
            return false;
        }

        final var app = CoreApp.InstanceHolder.getInstance();
        final var cm = app.getConnectivityManager();
        var val = false;

        // The reflective lookup runs once per process: telephonyChecked is set even when the
        // lookup fails, so later calls go straight to the settings fallback.
        if (!TelephonyUtil.telephonyChecked) {
            try {
                TelephonyUtil.setDataEnabledMethod = ConnectivityManager.class.getMethod("getMobileDataEnabled");
                TelephonyUtil.setDataEnabledMethod.setAccessible(true);
            } catch (Exception err) {
                BaseApp.AppAccess.reportException("MobileDataSwitchAction.GetCurrentSetting()", err);
            }

            TelephonyUtil.telephonyChecked = true;
        }

        if (TelephonyUtil.setDataEnabledMethod != null) {
            try {
                val = ((Boolean) TelephonyUtil.setDataEnabledMethod.invoke(cm)).booleanValue();
            } catch (Exception err) {
                BaseApp.AppAccess.reportException("MobileDataSwitchAction.GetCurrentSetting()", err);
            }
        } else {
            // Integer.MIN_VALUE marks a missing "mobile_data" entry; then "mobile_data0" is read
            // with a default of 1, so a device with neither entry counts as enabled.
            var setting = Settings.Global.getInt(app.getContentResolver(), "mobile_data", Integer.MIN_VALUE);

            if (setting == Integer.MIN_VALUE) {
                setting = Settings.Global.getInt(app.getContentResolver(), "mobile_data0", 1);
            }

            val = setting != 0;
        }

        return val;
    }

    public static boolean setMobileDataAndWait(boolean dataState) {
        final var ret = TelephonyUtil.setMobileDataEnabled(dataState);

        // A failed request, or airplane mode being on or turning on, returns the request result at
        // once without polling.
        if (!ret || AirplaneMode.isEnabledOrEnabling()) {
            return ret;
        }

        // Up to 10 checks 200 ms apart, about 2 s in all; a match returns true, and no match by
        // then logs it and returns false.
        for (int times = 0; times < 10; ++times) {
            if (getMobileDataEnabled() == dataState) {
                return ret;
            }

            SysUtil.sleepIfNotMainThread(200L);
        }

        DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(),
                "mobile data is still not " + (dataState ? "on" : "off") + " after 2s");
        return false;
    }

    public MobileDataSwitchAction(boolean on) {
        this.on = on;
    }

    @Override
    public MenuItem2 getMenuItem() {
        if (TelephonyUtil.hasNetworkSupport()) {
            return MenuItem2.supportItem();
        } else {
            return MenuItem2.plainItem();
        }
    }

    @Override
    public BaseAction fromJson(JSONObject sign) {
        // A missing JSON object, or a missing or non-boolean "so" value, yields the off action.
        if (null == sign) {
            return new MobileDataSwitchAction(false);
        }

        try {
            final var ret = sign.getBoolean("so");
            return new MobileDataSwitchAction(ret);
        } catch (JSONException err) {
            BaseApp.AppAccess.reportException("parse mobile data", err);
            return new MobileDataSwitchAction(false);
        }
    }

    @Override
    public String getName() {
        return "MobileDataSwitch";
    }

    @Override
    public String getKey() {
        return "mds";
    }

    @Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.mobile_data);
    }

    @Override
    public void addPermissions(PermissionSet set) {
        set.addPermission("android.permission.WRITE_SETTINGS");
        set.addPermission("android.permission.CHANGE_NETWORK_STATE");
        set.addPermission("android.permission.READ_PHONE_STATE");
    }

    @Override
    public BaseAction getFallback() {
        final var val = getMobileDataEnabled();
        // Example: data is on and this action turns it off, so the fallback is an action turning
        // it back on; when the state already matches, null is returned.
        return val != on ? new MobileDataSwitchAction(val) : null;
    }

    @Override
    public boolean isAvailable() {
        return TelephonyUtil.isFeatureEnabled();
    }

    @Override
    public boolean apply() {
        boolean res;
        // Off the main thread the change is made under AirplaneMode.lock and confirmed by polling;
        // on the main thread only the request is issued.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            synchronized (AirplaneMode.lock) {
                res = setMobileDataAndWait(on);
            }
        } else {
            res = TelephonyUtil.setMobileDataEnabled(on);
        }

        var app = CoreApp.InstanceHolder.getInstance();
        ReportTextUtil.appendAndShow(
                new StringBuilder().append("set mobile data ")
                        .append(on ? "on" : "off"),
                res ? ", ok" : ", error", app);
        return res;
    }
}
