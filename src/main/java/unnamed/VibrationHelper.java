/*
 * Plays a vibration pattern once. On API 33 and later it goes through VibrationEffect with usage
 * attributes and respects the system vibration switch; older versions use the pattern call
 * directly. The class also holds lazily created lookups of Vibrator's default-intensity methods,
 * each tied to an API range.
 */
package unnamed;

import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

public final class VibrationHelper {
    /** Vibrator.getDefaultNotificationVibrationIntensity(), API 29 to 32. */
    public static final LazyValue intensityMethod = new LazyValue<>(new DefaultVibrationIntensityMethod());

    /** Vibrator.getDefaultVibrationIntensity(usage), API 33 and later. */
    public static final LazyValue intensityForUsageMethod = new LazyValue<>(
            new VibratorMethodProducer("getDefaultVibrationIntensity", 33, Integer.MAX_VALUE, int.class));

    /** Vibrator.getDefaultRingVibrationIntensity(), API 29 to 32. */
    public static final LazyValue ringIntensityMethod = new LazyValue<>(
            new VibratorMethodProducer("getDefaultRingVibrationIntensity", 29, 32));

    public static final void vibrate(Vibrator vibrator, long[] pattern) {
        if (DeviceChecks.isSdkAtLeast33()) {
            // only vibrate when vibration is switched on in the system settings
            if (1 == Settings.System.getInt(BaseApp.AppAccess.getInstance().getContentResolver(), "vibrate_on", 1)) {
                // A repeat index of -1 plays the waveform once without looping, as in the legacy
                // call below.
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1),
                        new VibrationAttributes.Builder().setUsage(66).build());
            }
        } else {
            vibrator.vibrate(pattern, -1);
        }
    }

}
