/*
 * A profile action that sets the system secure LOCATION_MODE setting to a stored integer. Its only
 * state is mode, saved to JSON under "t" = "gps" plus "md" and read back by fromJson. getFallback
 * captures the device's current mode as a reverse action before a change. apply writes the value
 * through Settings.Secure, which needs WRITE_SECURE_SETTINGS, and shows a report line whether or
 * not the write worked. The editor cell and the summary both map mode to one of four labels in the
 * same order.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationMode extends BaseAction {

    /**
     * Holds one of the Settings.Secure LOCATION_MODE_* values; the no-argument constructor uses 0.
     */
    public int mode;

    public LocationMode() {
        this(0);
    }

    public LocationMode(int md) {
        mode = md;
    }

    /**
     * Returns an action that restores the mode read from the device now, or null when the device
     * already has this action's mode and nothing needs undoing.
     */
    @Override
    public BaseAction getFallback() {
        int val = LocationModeReader.getLocationMode(CoreApp.InstanceHolder.getInstance());
        if (val != mode) {
            return new LocationMode(val);
        } else {
            return null;
        }
    }

    @Override
    public BaseAction fromJson(JSONObject obj) {
        if (null == obj) {
            return new LocationMode();
        }

        try {
            int mode;
            // A boolean "so" key takes precedence over "md": true maps to sensors only and false
            // to battery saving.
            if (obj.has("so")) {
                mode = (obj.getBoolean("so") ? Settings.Secure.LOCATION_MODE_SENSORS_ONLY: Settings.Secure.LOCATION_MODE_BATTERY_SAVING);
            } else {
                mode = obj.getInt("md");
            }
            return new LocationMode(mode);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse location mode", e);
            return new LocationMode();
        }
    }

    @Override
    public JSONObject toJson() {
        // Returns null if building the object throws, after reporting the error.
        try {
            JSONObject obj = new JSONObject();
            obj.put("t", getKey());
            obj.put("md", mode);
            return obj;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("location mode", e);
        }
        return null;
    }

    @Override
    public String getKey() {
        return "gps";
    }

    @Override
    public String getName() {
        return "LocationMode";
    }

    @Override
    public void addPermissions(PermissionSet reqPerms) {
        reqPerms.addPermission(Manifest.permission.WRITE_SECURE_SETTINGS);
    }

    @Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.location_mode);
    }

    @Override
    public MenuItem2 getMenuItem() {
        return MenuItem2.about();
    }

    @Override
    public void appendDescription(Context ctx, StringBuilder sb) {
        // The entry is the name, a comma, the mode description, then "$" before the newline.
        sb.append(this.getName()).append(", ");
        sb.append(LocationModeReader.describeLocationMode(mode));
        sb.append("$\n");
    }

    @Override
    public String getSummary() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        // entries and values are parallel arrays. findLabel picks the label at the index whose
        // value equals mode, so the two orders must stay aligned.
        CharSequence[] entries = {
            ctx.getString(R.string.location_mode_high),
            ctx.getString(R.string.location_mode_battery),
            ctx.getString(R.string.location_mode_sensors),
            ctx.getString(R.string.location_mode_off)
        };
        int[] values = {
            Settings.Secure.LOCATION_MODE_HIGH_ACCURACY,
            Settings.Secure.LOCATION_MODE_BATTERY_SAVING,
            Settings.Secure.LOCATION_MODE_SENSORS_ONLY,
            Settings.Secure.LOCATION_MODE_OFF
        };
        return SingleChoiceDialog.findLabel(entries, values, mode).toString();
    }

    @Override
    public void bindView(Context ctx, int pos, LifecycleOwner lifecycleOwner, View cell, Profile modePf) {
        position = pos;
        // The cell's tag caches its view holder, so a recycled cell is set up once and afterwards
        // only rebound to this action and profile.
        Object tag = cell.getTag();

        if (!(tag instanceof BrightnessSliderView)) {
            BrightnessSliderView save = new BrightnessSliderView(ctx, lifecycleOwner, cell);
            tag = save;
            CharSequence[] entries = {
                ctx.getString(R.string.location_mode_high),
                ctx.getString(R.string.location_mode_battery),
                ctx.getString(R.string.location_mode_sensors),
                ctx.getString(R.string.location_mode_off)
            };
            int[] values = {
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY,
                Settings.Secure.LOCATION_MODE_BATTERY_SAVING,
                Settings.Secure.LOCATION_MODE_SENSORS_ONLY,
                Settings.Secure.LOCATION_MODE_OFF
            };
            save.setItems(entries, values);
            cell.setTag(tag);
        }

        ((BrightnessSliderView) tag).bind(this, modePf);
    }

    @Override
    public boolean apply() {
        int val = mode;
        boolean bRet;

        // Fails without writing when the device lacks the location feature or
        // WRITE_SECURE_SETTINGS is not held.
        if (isLocationSupported()) {
            // Off the main thread the write is serialized with other holders of AirplaneMode.lock;
            // on the main thread it runs without the lock.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                synchronized (AirplaneMode.lock) {
                    bRet = writeLocationMode(val);
                }
            } else {
                bRet = writeLocationMode(val);
            }
        } else {
            bRet = false;
        }

        CoreApp app = CoreApp.InstanceHolder.getInstance();
        String txt = "";
        if (!bRet) {
            txt = ", error";
        }
        val = mode;
        // The report reads "set location mode: " plus the mode description, followed by ", error"
        // when the write failed.
        ReportTextUtil.appendAndShow(new StringBuilder("set location mode: ").append(LocationModeReader.describeLocationMode(val)), txt, app);

        return bRet;
    }

    @Override
    public boolean isAvailable() {
        return isLocationSupported();
    }

    /**
     * True only when the device declares FEATURE_LOCATION and hasWssPermission confirms the
     * secure-settings permission.
     */
    public static boolean isLocationSupported() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        if (!ctx.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
            return false;
        }
        return SystemSettingsTasks.hasWssPermission(ctx);
    }

    /**
     * Returns true once putInt returns without throwing. A thrown error is reported and a missing
     * permission is logged; both give false.
     */
    public static boolean writeLocationMode(int mode) {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        boolean bRet;
        if (SystemSettingsTasks.hasWssPermission(ctx)) {
            try {
                Settings.Secure.putInt(
                    ctx.getContentResolver(), Settings.Secure.LOCATION_MODE,
                    mode);
                bRet = true;
            } catch (Throwable err) {
                BaseApp.AppAccess.reportException("set location mode", err);
                bRet = false;
            }
        } else {
            DiagnosticLog.logInfo(ctx, "location mode: no WRITE_SECURE_SETTINGS permission");
            bRet = false;
        }
        return bRet;
    }
}
