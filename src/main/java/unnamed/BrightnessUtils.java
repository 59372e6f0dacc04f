/*
 * Converts screen brightness between a 0–100 percent scale and the integer value stored in the
 * system SCREEN_BRIGHTNESS setting, and reads and writes that setting. The two conversion methods
 * mirror each other and pick one of four mappings: a curved mapping with fine steps on SDK 31+
 * with extended brightness, the same curve with 1023 steps when only extended brightness is on, a
 * piecewise-linear table from buildCurve on SDK 28+ when DeviceChecks.isMiuiNotGo() holds, or a
 * straight line. writeBrightness clamps, stores and logs a level. readBrightnessSettings collects
 * the mode, level, auto-adjust value and float brightness into one array.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Pair;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Locale;

public final class BrightnessUtils {
    /**
     * Unboxes whatever the provider holds, so a value that is not a Boolean fails with a cast
     * exception.
     */
    public static boolean isExtendedBrightness() {
        return (Boolean) ProviderHolder.provider.getValue();
    }

    /**
     * Maps a percent to a setting value between the bounds from getDefaultBrightness (lower) and
     * getMaxBrightness (upper). Most branches end in the clamp to those bounds at the bottom; the
     * table branch returns early and skips it. Linear example: min 10, max 255, percent 50 gives
     * 50 * 245 / 100 + 10 + 0.5 = 132.5, truncated to 132.
     */
    public static int percentToSetting(float percent) {
        int ret;
        CoreApp.InstanceHolder.getInstance();
        int min = ScreenBrightnessHelper.getDefaultBrightness();
        int max = ScreenBrightnessHelper.getMaxBrightness();
        if (hasHighPrecisionBrightness()) {
            int min1 = ((Number) BrightnessRanges.minLevel.getValue()).intValue();
            int max1 = ((Number) BrightnessRanges.maxLevel.getValue()).intValue();
            float lowest = min1;
            float highest = max1;
            // Percent is scaled to 0..65535 and clamped, then turned back into a 0..1 ratio, so
            // values outside 0..100 saturate instead of extrapolating.
            float ratio = DurationMath.inverseLerp(0f, 65535f,
                    DurationMath.clamp(percent / 100f * 65535 + 0, 0f, 65535f));
            // Inverse of the HLG curve
            float gamma;
            // The lower branch yields 0..1 and the upper branch reaches about 12 at ratio 1, so
            // gamma spans 0..12 before the division by 12.
            if (ratio <= 0.5f) {
                float scaled = ratio / 0.5f;
                gamma = scaled * scaled;
            } else {
                gamma = (float) Math.exp((ratio - 0.5599107f) / 0.17883277f) + 0.28466892f;
            }
            int level = FloatToIntConverter.roundToInt(
                    DurationMath.lerp(lowest, highest, DurationMath.clamp(gamma, 0f, 12f) / 12));
            // The level is held inside minLevel..maxLevel here, then clamped again to the
            // default/max bounds below.
            ret = min1;
            if (level >= min1) {
                if (level > max1) {
                    ret = max1;
                } else {
                    ret = level;
                }
            }
        } else if (isExtendedBrightness()) {
            // The percent is truncated to one of 1024 steps first. Example: 25% gives (int) 255.75
            // = 255, ratio about 0.249, gamma about 0.249, so about 2% of the way from min to max.
            float ratio = DurationMath.inverseLerp(0f, 1023f, (int) (percent * 1023f / 100f));
            // Inverse of the HLG curve
            float gamma;
            if (ratio <= 0.5f) {
                float scaled = ratio / 0.5f;
                gamma = scaled * scaled;
            } else {
                gamma = (float) Math.exp((ratio - 0.5599107f) / 0.17883277f) + 0.28466892f;
            }
            ret = Math.round(DurationMath.lerp(min, max, gamma / 12f));
        } else {
            if (DeviceChecks.isSdkAtLeast28() && DeviceChecks.isMiuiNotGo()) {
                // Finds the table segment holding the percent and interpolates linearly inside it.
                // Example with a max near 4096: 30% lies between 25% and 38%, so 441 + 5/13 * 121
                // = 487.5, truncated to 487.
                Pair<float[], int[]> pair = buildCurve(min, max);
                float[] percents = pair.first;
                int[] settings = pair.second;
                for (int i = 1; i < percents.length; i++) {
                    float lower = percents[i - 1];
                    if (percent >= lower) {
                        float upper = percents[i];
                        if (percent <= upper) {
                            int base = settings[i - 1];
                            return (int) ((percent - lower) / (upper - lower) * (settings[i] - base) + base);
                        }
                    }
                }
                // Reached only when no segment contains the percent, such as a value outside
                // 0..100 or NaN.
                return 0;
            }
            ret = (int) (percent * (max - min) / 100f + min + 0.5f);
        }
        if (ret < min) {
            return min;
        }
        if (ret > max) {
            return max;
        }
        return ret;
    }

    /**
     * Mirror of percentToSetting, mapping a stored setting back to 0..100, always clamped at the
     * end.
     */
    public static float settingToPercent(int setting) {
        float ret;
        CoreApp.InstanceHolder.getInstance();
        int min = ScreenBrightnessHelper.getDefaultBrightness();
        int max = ScreenBrightnessHelper.getMaxBrightness();
        if (hasHighPrecisionBrightness()) {
            int min1 = ((Number) BrightnessRanges.minLevel.getValue()).intValue();
            int max1 = ((Number) BrightnessRanges.maxLevel.getValue()).intValue();
            float lowest = min1;
            float highest = max1;
            // The setting is clamped to minLevel..maxLevel and scaled to 0..12 to feed the curve.
            float ratio = DurationMath.inverseLerp(lowest, highest,
                    DurationMath.clamp(setting, lowest, highest)) * 12;
            // HLG curve
            float gamma;
            if (ratio <= 1f) {
                // Ratios up to 1 map to 0..0.5 through the square root; larger ratios use the log
                // branch, which comes close to 1 at ratio 12.
                gamma = (float) Math.sqrt(ratio) * 0.5f;
            } else {
                gamma = (float) Math.log(ratio - 0.28466892f) * 0.17883277f + 0.5599107f;
            }
            // Rounding to one of 65536 steps keeps the result on the same grid that
            // percentToSetting uses.
            ret = DurationMath.clamp(
                    (float) FloatToIntConverter.roundToInt(DurationMath.lerp(0f, 65535f, gamma)) / 65535 * 100f,
                    0f, 100f);
        } else if (isExtendedBrightness()) {
            // Example: a setting halfway between min and max gives ratio 6, gamma about 0.872,
            // rounded to 892 of 1023, about 87.2%.
            float ratio = DurationMath.inverseLerp(min, max, setting) * 12f;
            // HLG curve
            float gamma;
            if (ratio <= 1f) {
                gamma = (float) Math.sqrt(ratio) * 0.5f;
            } else {
                gamma = (float) Math.log(ratio - 0.28466892f) * 0.17883277f + 0.5599107f;
            }
            ret = Math.round(DurationMath.lerp(0f, 1023f, gamma)) / 1023f * 100f;
        } else {
            if (DeviceChecks.isSdkAtLeast28() && DeviceChecks.isMiuiNotGo()) {
                Pair<float[], int[]> pair = buildCurve(min, max);
                float[] percents = pair.first;
                int[] settings = pair.second;
                // Same table as percentToSetting, searched by setting value. The fraction within
                // the segment goes to Interpolator2 together with the two bounding percents.
                for (int i = 1; i < settings.length; i++) {
                    int lower = settings[i - 1];
                    if (setting >= lower) {
                        int upper = settings[i];
                        if (setting <= upper) {
                            float lowerPercent = percents[i - 1];
                            return Interpolator2.interpolate(percents[i], lowerPercent,
                                    (float) (setting - lower) / (upper - lower), lowerPercent);
                        }
                    }
                }
                // Settings outside the table's first and last entries yield 0 rather than a
                // clamped percent.
                return 0f;
            }
            ret = (setting - min) * 100f / (max - min);
        }
        return DurationMath.clamp(ret, 0f, 100f);
    }

    /**
     * Returns {Boolean autoMode, Integer brightness, Float autoAdjust, Float absoluteBrightness},
     * so callers must cast each slot in that order. Read failures fall back instead of throwing:
     * mode false, brightness from getMinBrightness, adjust 0, float brightness NaN.
     */
    public static Object[] readBrightnessSettings() {
        CoreApp context = CoreApp.InstanceHolder.getInstance();
        ContentResolver cr = context.getContentResolver();
        boolean autoMode;
        int brightness;
        float autoAdjust = 0f;
        float absoluteBrightness = Float.NaN;

        if (ScreenBrightnessHelper.isAutoBrightnessAvailable(context)) {
            try {
                autoMode = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE)
                        == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            } catch (Exception ignored) {
                autoMode = false;
            }
        } else {
            autoMode = false;
        }
        try {
            brightness = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception ignored) {
            brightness = ScreenBrightnessHelper.getMinBrightness();
        }

        // On Samsung the adjustment is mapped from a device range onto -1..1, while other devices
        // store it directly in screen_auto_brightness_adj.
        if (isAutoBrightnessEnabled(context)) {
            if (DeviceChecks.isSamsung()) {
                cr = context.getContentResolver();
                float level;
                float range;
                if (hasAutoBrightnessDetail(context)) {
                    // A missing key keeps 100, which with the range of 200 gives an adjustment of
                    // 100 / 200 * 2 - 1 = 0.
                    int detail = 100;
                    try {
                        detail = Settings.System.getInt(cr, "auto_brightness_detail");
                    } catch (Settings.SettingNotFoundException ignore) {
                    }
                    level = detail;
                    range = 200f;
                } else {
                    int current;
                    try {
                        current = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
                    } catch (Exception ignored) {
                        current = ScreenBrightnessHelper.getMinBrightness();
                    }
                    int defVal = ScreenBrightnessHelper.getDefaultBrightness();
                    int max = ScreenBrightnessHelper.getMaxBrightness();
                    // Without the detail key, the current level's position between the default and
                    // max bounds becomes the adjustment, e.g. a level equal to the default gives
                    // -1.
                    level = current - defVal;
                    range = max - defVal;
                }
                autoAdjust = level / range * 2f + -1;
            } else {
                try {
                    autoAdjust = Settings.System.getFloat(cr, "screen_auto_brightness_adj", 0f);
                } catch (Exception ignored1) {
                }
            }
        }
        // absoluteBrightness stays NaN except on SDK 30 with extended brightness, where
        // screen_brightness_float is read with upperBoundSpec as the fallback.
        if (isAndroid11Adaptive()) {
            try {
                absoluteBrightness = Settings.System.getFloat(((CoreApp) AppHolder.app.getValue()).getContentResolver(), "screen_brightness_float",
                        ((Number) AppHolder.upperBoundSpec.getValue()).floatValue());
            } catch (Exception ignore) {
            }
        }
        return new Object[]{autoMode, brightness, autoAdjust, absoluteBrightness};
    }

    /**
     * Clamps the level to the default/max bounds, writes it and logs the outcome with its percent;
     * returns false when the write throws or putInt reports failure.
     */
    public static boolean writeBrightness(CoreApp context, ContentResolver cr, int level) {
        int maxLevel = ScreenBrightnessHelper.getConstraintValue();
        // A constraint above 255 is only logged as unexpected; it does not stop the write. The SDK
        // 28+ MIUI case is excluded because its tables go up to about 4096.
        if (maxLevel > 255 &&
                !(DeviceChecks.isSdkAtLeast28() && DeviceChecks.isMiuiNotGo())) {
            Logger2.logText(context, ("check why the max brightness is "
                    + maxLevel)
                    + ", greater than 255!");
        }
        // Keep the level within the supported range
        int min = ScreenBrightnessHelper.getDefaultBrightness();
        int max = ScreenBrightnessHelper.getMaxBrightness();
        if (level < min) {
            level = min;
        }
        if (level > max) {
            level = max;
        }
        boolean success;
        try {
            success = Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, level);
        } catch (Exception e) {
            DiagnosticLog.logDebug(context, ("set screen_brightness setting, " + e.getMessage()));
            success = false;
        }
        Locale locale = Locale.US;
        float fpercent = settingToPercent(level);
        String err;
        if (success) {
            err = "";
        } else {
            err = ", error";
        }
        // Locale.US keeps the decimal separator in the log line fixed whatever the device locale.
        String msg = String.format(locale, "set SCREEN_BRIGHTNESS setting: %d(%f%%)%s", Integer.valueOf(level), Float.valueOf(fpercent), err);
        DiagnosticLog.logInfo(context, msg);
        return success;
    }

    public static boolean isAndroid11Adaptive() {
        return Build.VERSION.SDK_INT == 30 && BrightnessUtils.isExtendedBrightness();
    }

    /**
     * Returns the same result as isAutoBrightnessAvailable and does not read the current mode.
     */
    public static boolean isAutoBrightnessEnabled(Context context) {
        return ScreenBrightnessHelper.isAutoBrightnessAvailable(context);
    }

    /**
     * Caches the probe result of hasAutoBrightnessDetail; null means the probe has not yet run.
     */
    public static Boolean autoDetailSupported;

    public static boolean hasAutoBrightnessDetail(CoreApp context) {
        // The probe runs once. Samsung devices are assumed to support the key until reading it
        // throws SettingNotFoundException, and every other device is false.
        if (autoDetailSupported == null) {
            if (DeviceChecks.isSamsung()) {
                autoDetailSupported = true;
                try {
                    Settings.System.getInt(context.getContentResolver(), "auto_brightness_detail");
                } catch (Settings.SettingNotFoundException e) {
                    DiagnosticLog.logInfo(context, "failed to find auto_brightness_detail setting key from this Samsung device!");
                    autoDetailSupported = false;
                }
            } else {
                autoDetailSupported = false;
            }
        }
        return autoDetailSupported;
    }

    public static boolean hasHighPrecisionBrightness() {
        return Build.VERSION.SDK_INT >= 31
                && isExtendedBrightness();
    }

    /**
     * Selects a percent-to-setting table by how close the reported max is to 4096, 2048 or 128,
     * with a tolerance of 512, 512 or 32. Otherwise it uses a two-point straight line. The first
     * and last settings are always the given min and max, so both ends of the scale line up
     * exactly.
     */
    public static Pair<float[], int[]> buildCurve(int min, int max) {
        float[] percents;
        int[] settings;

        // Pick the curve whose max value is within a tolerance of the reported max
        if (Math.abs(max - 4096) < 512) {
            percents = new float[]{0f, 25f, 38f, 50f, 75f, 88f, 100f};
            settings = new int[]{min, 441, 562, 870, 1823, 2378, max};
        } else if (Math.abs(max - 2048) < 512) {
            percents = new float[]{0f, 25f, 50f, 75f, 100f};
            settings = new int[]{min, 213, 460, 1007, max};
        } else if (Math.abs(max - 128) < 32) {
            percents = new float[]{0f, 25f, 50f, 75f, 100f};
            settings = new int[]{min, 14, 28, 60, max};
        } else {
            percents = new float[]{0f, 100f};
            settings = new int[]{min, max};
        }
        return new Pair<>(percents, settings);
    }

    /**
     * Maps an adjustment in -1..1 onto 0..100, e.g. 0 gives 50 and -1 gives 0.
     */
    public static float toPercent(float brightness) {
        return 100 * (brightness - -1) / (1 - -1);
    }
}
