/*
 * A brightness profile action: it holds whether automatic brightness is on, an auto-adjustment in
 * -1..1, a 0..100 percent level, and cached integer and float forms of that level, and it writes
 * them to system settings when applied. Values come from the system through
 * BrightnessUtils.readBrightnessSettings (index 0 auto flag, 1 integer level, 2 adjustment, 3
 * float level), from JSON, or from update(). setBrightness empties both cached forms, and
 * getIntBrightness and getFloatBrightness rebuild them lazily from the percent. apply() picks one
 * write path by device capability in a fixed priority order, and getWarning and isConfigured
 * report when an automatic adjustment cannot be written.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class BrightnessSetting extends BaseAction {

    public boolean auto;
    /**
     * Auto-brightness adjustment, kept in -1..1 by update().
     */
    public float adjustment;
    /**
     * Level in percent, kept in 0..100 by setBrightness.
     */
    public float brightness;
    /**
     * Cached float level; NaN means it has not been derived from brightness yet.
     */
    public float floatBrightness;
    /**
     * Cached integer setting; -1 means getIntBrightness must derive it from brightness on next
     * use.
     */
    public int intBrightness;

    /**
     * Seeds from the live system values. The auto flag is left false whatever the system reports,
     * and the integer level that was read is kept as the cache instead of being recomputed.
     */
    public BrightnessSetting() {
        Object[] values = BrightnessUtils.readBrightnessSettings();
        int intBright = (int)values[1];
        update(false, (float)values[2], toPercent(intBright, (float)values[3]), intBright);
    }

    // empty instance, filled later by update()
    public BrightnessSetting(int unused) {
    }

    /**
     * Converts a stored level to percent. On the Android 11 adaptive path the float level goes
     * through AppHolder.toTone; otherwise the integer setting goes through settingToPercent.
     */
    public static float toPercent(int intBright, float floatBright) {
        if (BrightnessUtils.isAndroid11Adaptive()) {
            AppHolder.getMinTone();
            AppHolder.getMaxTone();
            return AppHolder.toTone(floatBright);
        } else {
            return BrightnessUtils.settingToPercent(intBright);
        }
    }

    /**
     * Returns null when system auto brightness is on and at least one write path exists: root
     * enabled and available, high-precision brightness, Android 11 adaptive mode, or the settings
     * helper installed. With auto on but no path, it returns the system-settings item title. With
     * auto off, it returns the auto-brightness-disabled string.
     */
    public static String getWarning(Context ctx) {
        if (BrightnessUtils.isAutoBrightnessEnabled(ctx)) {
            if ((PrefWnd.isRootAccessEnabled(ctx) && PrefWnd.isRootAvailable())
                    || BrightnessUtils.hasHighPrecisionBrightness()
                    || BrightnessUtils.isAndroid11Adaptive() || SysSettingsHelper.isInstalled()) {
                // continue brightness setting
            } else {
                return MenuItem2.sysSettingsItem().getTitle(ctx);
            }
        } else {
            return ctx.getString(R.string.gpas_auto_brightness_disabled);
        }
        return null;
    }

    @Override
    public String getSummary() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        if (auto) {
            if (BrightnessUtils.isAutoBrightnessEnabled(ctx)) {
                // Devices without high-precision or Android 11 adaptive brightness show the
                // adjustment converted to percent, and the others show the stored percent. Adding
                // 0.5 before the int cast rounds the value, so 49.6 becomes 50.
                int percent = (int)((!BrightnessUtils.hasHighPrecisionBrightness()
                        && !BrightnessUtils.isAndroid11Adaptive()
                        ? BrightnessUtils.toPercent(adjustment) : brightness) + 0.5f);
                String value = String.format(Locale.getDefault(), "%s, %d%%", ctx.getString(2131886169), percent);
                // Any warning is placed on its own line above the value text.
                String warning = getWarning(ctx);
                if (warning == null) {
                    return value;
                }
                return warning + "\n" + value;
            }
            // An auto setting whose system auto brightness is off shows a fixed resource string
            // instead of a value.
            return ctx.getString(2131886206);
        }
        // Manual mode shows only the rounded percent, so 72.5 gives "73%".
        return String.format(Locale.getDefault(), "%d%%", (int)(brightness + 0.5f));
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isConfigured() {
        // Only auto settings can be unconfigured, and only when getWarning finds a problem.
        if (auto) {
            if (getWarning(CoreApp.InstanceHolder.getInstance()) != null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean apply() {
        boolean autoBright = this.auto;
        float adj = this.adjustment;
        // If the cache holds -1, getIntBrightness derives the integer level here and stores it in
        // the cache.
        int brightInt = getIntBrightness();
        float brightPercent = this.brightness;
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        ContentResolver cr = ctx.getContentResolver();

        boolean result;
        try {
            // The mode is written first. Its success seeds result, and every later failure can
            // only turn result to false.
            result = Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    autoBright ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                            : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            DiagnosticLog.logDebug(ctx, "set brightness: set screen_off_timeout setting, " + e.getMessage());
            result = false;
        }

        // Puts a 150 ms gap between the mode write and the level write, through a helper that by
        // its name skips the pause on the main thread.
        SysUtil.sleepIfNotMainThread(150L);

        cr = ctx.getContentResolver();
        boolean ret;
        // The branches are tried in priority order: high-precision, Android 11 adaptive float,
        // isSdkAtLeast33 with isMiuiNotGo, auto adjustment, and finally a plain integer write.
        // Only the first match runs.
        if (BrightnessUtils.hasHighPrecisionBrightness()) {
            ret = BrightnessUtils.writeBrightness(ctx, cr, brightInt);
        } else if (BrightnessUtils.isAndroid11Adaptive()) {
            // The percent becomes a float level through fromTone and is clamped to the device's
            // tone range before it is written to screen_brightness_float.
            float floatBright = AppHolder.fromTone(brightPercent);
            float clampedBright = DurationMath.clamp(floatBright, AppHolder.getMinTone(), AppHolder.getMaxTone());
            try {
                ret = Settings.System.putFloat(((CoreApp) AppHolder.app.getValue()).getContentResolver(),
                        "screen_brightness_float", clampedBright);
            } catch (Exception e) {
                BaseApp.AppAccess.reportException("set screen_brightness_float setting", e);
                ret = false;
            }
            DiagnosticLog.logInfo(ctx, String.format(Locale.US, "set SCREEN_BRIGHTNESS_FLOAT setting: %f(%f%%)%s",
                    floatBright, brightPercent, ret ? "" : ", error"));
        } else if ((DeviceChecks.isSdkAtLeast33() && DeviceChecks.isMiuiNotGo())) {
            ret = BrightnessUtils.writeBrightness(ctx, cr, brightInt);
        } else if (autoBright) {
            // With system auto brightness off, no adjustment is written and the step counts as a
            // success.
            if (!BrightnessUtils.isAutoBrightnessEnabled(ctx)) {
                ret = true;
            } else {
                // The adjustment is clamped to -1..1 before any write or remap.
                adj = DurationMath.clamp(adj, -1f, 1f);
                // On API 26, when Build.BRAND matches a fixed brand string, the value is remapped
                // as toPercent(adj)/100*1.2+0.4. If toPercent gives 50, the new value is
                // 0.5*1.2+0.4 = 1.0.
                if (Build.VERSION.SDK_INT == 26 && "asus".equalsIgnoreCase(Build.BRAND)) {
                    // remap adj value for ASUS devices on Android 8.0
                    float newAdj = BrightnessUtils.toPercent(adj) / 100 * 1.2f + 0.4f;
                    DiagnosticLog.logInfo(ctx, "convert auto brightness from " + adj + " to " + newAdj);
                    adj = newAdj;
                }
                // The root path hands a shell settings command to SettingWriteCallback. ret is set
                // to true here whatever that command's outcome.
                if (PrefWnd.isRootAccessEnabled(ctx) && PrefWnd.isRootAvailable()) {
                    ret = true;
                    String[] sysCmd = {String.format(Locale.US, "settings put system %s %f",
                            "screen_auto_brightness_adj", adj)};
                    SystemSettingsTasks.SettingWriteCallback cb = new SystemSettingsTasks.SettingWriteCallback(ctx, "screen_auto_brightness_adj");
                    cb.execute(sysCmd);
                } else {
                    // Without root, the installed settings helper is used if there is one,
                    // otherwise a direct putFloat. ret carries the result of whichever runs.
                    if (SysSettingsHelper.isInstalled()) {
                        ret = SysSettingsHelper.setSetting("screen_auto_brightness_adj", adj);
                    } else {
                        try {
                            ret = Settings.System.putFloat(cr, "screen_auto_brightness_adj", adj);
                        } catch (Exception e) {
                            ret = false;
                            final String errMsg = "set brightness (SCREEN_AUTO_BRIGHTNESS_ADJ), " + adj;
                            // A refusal about private secure settings is logged at info level; any
                            // other failure is logged at debug level with its message.
                            if (e instanceof IllegalArgumentException && e.getMessage() != null
                                    && e.getMessage().contains("You cannot change private secure settings")) {
                                DiagnosticLog.logInfo(ctx, errMsg);
                            } else {
                                DiagnosticLog.logDebug(ctx, errMsg + ", " + e.getMessage());
                            }
                        }
                    }
                }
                float adjPercent = BrightnessUtils.toPercent(adj);
                DiagnosticLog.logInfo(ctx, String.format(Locale.US, "set SCREEN_AUTO_BRIGHTNESS_ADJ setting: %f"
                                + "(%f%%)%s", adj, adjPercent, ret ? "" : ", error"));

                // On API 28 and above, an integer level is also written. It is derived from the
                // field adjustment, not the remapped local, through toPercent and
                // percentToSetting, and a failed write clears ret.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    float percent = BrightnessUtils.toPercent(this.adjustment);
                    int brightness = BrightnessUtils.percentToSetting(percent);
                    if (!BrightnessUtils.writeBrightness(ctx, cr, brightness)) {
                        ret = false;
                    }
                }

                // Devices matching DeviceChecks.isSamsung get one more setting written, and a
                // failure there also clears ret.
                if (DeviceChecks.isSamsung()) {
                    cr = ctx.getContentResolver();
                    boolean samsungRet;
                    if (BrightnessUtils.hasAutoBrightnessDetail(ctx)) {
                        // save automatic brightness detail setting
                        int minValue = 0;
                        int maxValue = 200;
                        float fromLow = -1f;
                        float fromHigh = 1f;
                        // The adjustment in -1..1 is mapped linearly onto 0..200 and rounded: 0.5
                        // gives (1.5/2)*200+0.5 = 150.5, which casts to 150, while -1 gives 0 and
                        // 1 gives 200.
                        final int detail = (int)(((this.adjustment - fromLow) / (fromHigh - fromLow)) * (maxValue - minValue) + minValue + 0.5f);
                        samsungRet = SysUtil.putSystemSetting(detail, ctx, "auto_brightness_detail", "set brightness");
                        adjPercent = BrightnessUtils.toPercent(this.adjustment);
                        DiagnosticLog.logInfo(ctx, String.format(Locale.US, "set SAMSUNG_AUTO_BRIGHTNESS setting: %d"
                                        + "(%f%%)%s", detail, adjPercent, samsungRet ? "" : ", error"));
                    } else {
                        float fromLow = -1f;
                        float fromHigh = 1f;
                        int minValue = ScreenBrightnessHelper.getDefaultBrightness();
                        int maxValue = ScreenBrightnessHelper.getMaxBrightness();
                        // The adjustment is mapped linearly from the default brightness (at -1) to
                        // the maximum (at 1) and written as the integer level.
                        final int brightness = (int)(((this.adjustment - fromLow) / (fromHigh - fromLow)) * (maxValue - minValue) + minValue + 0.5f);
                        samsungRet = BrightnessUtils.writeBrightness(ctx, cr, brightness);
                    }
                    if (!samsungRet) {
                        ret = false;
                    }
                }
            }
        } else {
            // Manual mode on any remaining device writes the integer level.
            ret = BrightnessUtils.writeBrightness(ctx, cr, brightInt);
        }
        // A failed level write fails the whole apply, even if the mode write succeeded.
        if (!ret) {
            result = false;
        }

        CoreApp ctx2 = CoreApp.InstanceHolder.getInstance();
        // Logging follows the same branch order as the writes. In the auto case it records when
        // system auto brightness was off.
        if (BrightnessUtils.hasHighPrecisionBrightness()) {
            DiagnosticLog.logInfo(ctx2, String.format(Locale.US, "set brightness: auto(%b), gamma brightness "
                            + "%d(%f%%)%s", autoBright, getIntBrightness(), brightness, result ? "" : ", error"));
        } else if (BrightnessUtils.isAndroid11Adaptive()) {
            DiagnosticLog.logInfo(ctx2, String.format(Locale.US, "set brightness: auto(%b), float brightness "
                            + "%f(%f%%)%s", autoBright, getFloatBrightness(), brightness, result ? "" : ", error"));
        } else if (auto) {
            int percent = (int)(BrightnessUtils.toPercent(adjustment) + 0.5f);
            if (BrightnessUtils.isAutoBrightnessEnabled(ctx2)) {
                DiagnosticLog.logInfo(ctx2, String.format(Locale.US, "set brightness: auto(%b), adj brightness "
                                + "%f(%d%%)%s", autoBright, adjustment, percent, result ? "" : ", error"));
            } else {
                DiagnosticLog.logInfo(ctx2, String.format(Locale.US, "set brightness: auto(%b), adj brightness "
                                + "%f(%d%%)%s", autoBright, adjustment, percent, result ? "" : ", system not support"));
            }
        } else {
            DiagnosticLog.logInfo(ctx2, String.format(Locale.US, "set brightness: auto(false), int brightness "
                            + "%d(%f%%)%s", getIntBrightness(), brightness, result ? "" : ", error"));
        }

        // After a success, the live settings are read back and logged in the form that matches the
        // device's write path.
        if (result) {
            Object[] values = BrightnessUtils.readBrightnessSettings();
            final boolean autoBrightness = (boolean)values[0];
            final int intBrightness = (int)values[1];
            final float floatBrightness = (float)values[3];
            // Rounded the same way as in getSummary: 50.4 gives 50.
            int percent = (int)(toPercent(intBrightness, floatBrightness) + 0.5f);
            if (BrightnessUtils.hasHighPrecisionBrightness()) {
                DiagnosticLog.logInfo(ctx2, "cur brightness: auto:"
                        + (autoBrightness ? "enabled" : "disabled")
                        + ", gamma brightness:" + intBrightness
                        + "(" + percent + "%)");
            } else if (BrightnessUtils.isAndroid11Adaptive()) {
                DiagnosticLog.logInfo(ctx2, "cur brightness: auto:"
                        + (autoBrightness ? "enabled" : "disabled")
                        + ", float brightness:" + floatBrightness
                        + "(" + percent + "%)");
            } else {
                float adj2 = (float)values[2];
                int adjPercent2 = (int)(BrightnessUtils.toPercent(adj2) + 0.5f);
                DiagnosticLog.logInfo(ctx2, "cur brightness: auto:"
                        + (autoBrightness ? "enabled" : "disabled")
                        + ", adj brightness:" + adj2
                        + "(" + adjPercent2 + "%)"
                        + ", int brightness:" + intBrightness
                        + "(" + percent + "%)");
            }
        }
        return result;
    }

    @Override
    public String getTitle() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        return ctx.getString(R.string.gpas_brightness);
    }

    @Override
    public String getKey() {
        return "bns";
    }

    @Override
    public String getName() {
        return "Brightness";
    }

    @Override
    public BaseAction getFallback() {
        // Returns a setting that restores the current system state, or null when that state
        // already matches this one on the value the active path writes.
        BrightnessSetting ret = null;
        Object[] values = BrightnessUtils.readBrightnessSettings();
        final boolean auto = (boolean)values[0];
        final int intBright = (int)values[1];
        final float floatBright = (float)values[3];
        final float adj = (float)values[2];

        // Any difference in mode counts as a change. Otherwise only the value the active path
        // writes is compared, and floats must match exactly.
        boolean valid = false;
        if (auto != this.auto) {
            valid = true;
        } else {
            if (BrightnessUtils.hasHighPrecisionBrightness()) {
                valid = intBright != getIntBrightness();
            } else if (BrightnessUtils.isAndroid11Adaptive()) {
                valid = floatBright != getFloatBrightness();
            } else if (auto) {
                Context ctx = CoreApp.InstanceHolder.getInstance();
                // In auto mode with system auto brightness off, no adjustment is ever written, so
                // no fallback is built.
                if (!BrightnessUtils.isAutoBrightnessEnabled(ctx)) {
                    valid = false;
                } else {
                    valid = adj != adjustment;
                }
            } else {
                valid = intBright != getIntBrightness();
            }
        }
        if (valid) {
            // The fallback keeps the system's integer level as its cache and derives its percent
            // through toPercent.
            float percent = toPercent(intBright, floatBright);
            ret = new BrightnessSetting(0);
            ret.update(auto, adj, percent, intBright);
        }
        return ret;
    }

    @Override
    public JSONObject toJson() {
        // Only auto, adjustment and percent are saved, under short keys; the cached integer and
        // float forms are rebuilt after loading. On a JSONException it reports the error and
        // returns null.
        try {
            JSONObject jo = new JSONObject();
            jo.put("t", "bns");
            jo.put("ab", auto);
            jo.put("b2", adjustment);
            jo.put("bp", brightness);
            return jo;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("brightness", e);
            return null;
        }
    }

    @Override
    public BaseAction fromJson(JSONObject jo) {
        // A null object yields a setting seeded from the live system values.
        if (null == jo) {
            return new BrightnessSetting();
        }

        CoreApp.InstanceHolder.getInstance();
        boolean auto;
        float adj, percent;
        int intBright;
        try {
            // The "bn" form stores only an integer level, where -1 means automatic. Automatic then
            // takes the minimum brightness as its level, and the adjustment is set to 0.
            if (jo.has("bn")) {
                intBright = jo.getInt("bn");
                if (intBright == -1) {
                    // -1 stands for automatic brightness
                    auto = true;
                    intBright = ScreenBrightnessHelper.getMinBrightness();
                } else {
                    auto = false;
                }
                adj = 0f;
                percent = -1f;
            } else {
                auto = jo.getBoolean("ab");
                adj = (float)jo.getDouble("b2");
                // Otherwise the auto flag and adjustment are read, plus either the integer level
                // "b1" or the percent "bp".
                if (jo.has("b1")) {
                    intBright = jo.getInt("b1");
                    percent = -1f;
                } else {
                    intBright = -1;
                    percent = (float)jo.getDouble("bp");
                }
            }

            // A percent of -1 marks a level to derive from the integer: 128 gives 128*100/255,
            // about 50.2. The result is clamped to 0..100.
            if (percent == -1) {
                percent = intBright * 100f / 255f;
                if (percent < 0) {
                    percent = 0;
                } else if (percent > 100) {
                     percent = 100;
                }
            }
            BrightnessSetting ret = new BrightnessSetting(0);
            // Passing -1 as the integer leaves the cache empty, so getIntBrightness derives it
            // from the percent on first use.
            ret.update(auto, adj, percent, -1);
            return ret;
        } catch (JSONException e) {
            // A malformed object is reported, then the method falls back to the live system
            // values.
            BaseApp.AppAccess.reportException("parse brightness", e);
            return new BrightnessSetting();
        }
    }

    @Override
    public void addPermissions(PermissionSet ps) {
        // Every write goes through system settings, which needs WRITE_SETTINGS.
        ps.addPermission("android.permission.WRITE_SETTINGS");
    }

    @Override
    public void bindView(Context ctx, int index, LifecycleOwner lfo, View view, Profile profile) {
        // The view's tag caches the dialog. It is rebuilt only when the tag is missing or of the
        // other kind, and the kind depends on whether system auto brightness is on at bind time.
        this.position = index;
        Object tag = view.getTag();
        if (BrightnessUtils.isAutoBrightnessEnabled(ctx)) {
            if (null == tag || !(tag instanceof AdaptiveBrightnessDialog)) {
                tag = new AdaptiveBrightnessDialog(ctx, lfo, view);
                view.setTag(tag);
            }
            ((AdaptiveBrightnessDialog) tag).bind(this, profile);
        } else {
            if (null == tag || !(tag instanceof ValueSliderDialog)) {
                tag = new ValueSliderDialog(ctx, lfo, view);
                view.setTag(tag);
            }
            ((ValueSliderDialog) tag).bind(this, profile);
        }
    }

    @Override
    public void appendDescription(Context ctx, StringBuilder sb) {
        // Writes a debug description where each line ends with "$". The adjustment line is added
        // only on devices without high-precision or Android 11 adaptive brightness.
        if (BrightnessUtils.isAndroid11Adaptive()) {
            sb.append("Brightness").append(", ").append(brightness).append("%(")
                    .append(getIntBrightness()).append(", ").append(getFloatBrightness() ).append(")$\n");
        } else {
            sb.append("Brightness").append(", ").append(brightness).append("%(").append(getIntBrightness()).append(")$\n");
        }
        if (BrightnessUtils.hasHighPrecisionBrightness() || BrightnessUtils.isAndroid11Adaptive()) {
            sb.append("  auto brt:").append(auto).append("$\n");
        } else {
            sb.append("  auto brt:").append(auto).append(", adj brt:").append(BrightnessUtils.toPercent(adjustment))
                    .append("%(").append(adjustment).append(")$\n");
        }
    }

    public int getIntBrightness() {
        // The cache value -1 triggers derivation. On the Android 11 adaptive path the percent
        // becomes a float level through fromTone, and scaleWithSentinel maps it from the tone
        // range onto integer bounds. Those bounds are the tone ends, themselves mapped from 0..1
        // onto 1..255, and the result is rounded. Elsewhere percentToSetting converts the percent
        // directly.
        if (intBrightness == -1) {
            if (BrightnessUtils.isAndroid11Adaptive()) {
                float floatBrt = AppHolder.fromTone(brightness);
                float brtFloatMin = AppHolder.getMinTone();
                float brtFloatMax = AppHolder.getMaxTone();
                float brtSettingMin = 1;
                float brtSettingMax = 255;
                float intBrt = AppHolder.scaleWithSentinel(floatBrt, brtFloatMin, brtFloatMax, AppHolder.scaleWithSentinel(brtFloatMin, 0, 1f, brtSettingMin, brtSettingMax), AppHolder.scaleWithSentinel(brtFloatMax, 0, 1f, brtSettingMin, brtSettingMax));
                intBrightness = FloatToIntConverter.roundToInt(intBrt);
            } else {
                intBrightness = BrightnessUtils.percentToSetting(brightness);
            }
        }
        return intBrightness;
    }

    public float getFloatBrightness() {
        // NaN marks the cache as empty; it is filled from the percent through fromTone on the
        // first call.
        if (Float.isNaN(floatBrightness)) {
            floatBrightness = AppHolder.fromTone(brightness);
        }
        return floatBrightness;
    }

    /**
     * setBrightness runs first because it resets both caches. The integer passed in is assigned
     * after it, so -1 keeps lazy derivation while a real value is kept as-is. On the Android 11
     * adaptive path the float form is filled at once.
     */
    public void update(boolean auto, float adj, float percent, int intBright) {
        this.auto = auto;
        this.adjustment = DurationMath.clamp(adj, -1f, 1f);
        setBrightness(percent);
        this.intBrightness = intBright;
        if (BrightnessUtils.isAndroid11Adaptive()) {
            floatBrightness = AppHolder.fromTone(percent);
        }
    }

    /**
     * Clamps to 0..100, so 120 becomes 100, and empties both caches so that they follow the new
     * percent.
     */
    public void setBrightness(float val) {
        brightness = DurationMath.clamp(val, 0, 100);
        intBrightness = -1;
        floatBrightness = Float.NaN;
    }
}
