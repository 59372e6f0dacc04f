/*
 * Reports the device's power source and battery level. Both come from the battery-changed intent,
 * fetched through IntentUtils.registerReceiverSafely with a null receiver. getPowerSourceLabel
 * maps the plugged code to a string resource. getBatteryLevel turns level and scale into a
 * fraction from 0 to 1, and prefers the percentage from a charge_counter sysfs file when that file
 * exists. The file check runs once and is cached in chargeCounterState. Read failures give 0 or
 * the default label rather than an exception.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BatteryUtil {
    public static String getPowerSourceLabel() {
        final Context context = CoreApp.InstanceHolder.getInstance();
        final int plugged = getPluggedSource();
        final String plugLabel;

        // Any code other than AC, USB or wireless takes the default label. That includes 0, which
        // means unplugged and is also what a failed intent read returns.
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                plugLabel = context.getString(2131886414);
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                plugLabel = context.getString(2131886416);
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                plugLabel = context.getString(2131886417);
                break;
            default:
                plugLabel = context.getString(2131886415);
                break;
        }
        return plugLabel;
    }

    public static int getPluggedSource() {
        final Context context = CoreApp.InstanceHolder.getInstance();
        Intent batteryIntent = null;

        try {
            batteryIntent = IntentUtils.registerReceiverSafely(context, null, batteryChangedFilter);
        } catch (Throwable local) {
            DiagnosticLog.logInfo(context, "failed to get power plugged source");
        }
        // A null intent after a failure gives 0, the same value as unplugged.
        return batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) : 0;
    }

    /**
     * Tri-state cache: 0 means not checked yet, 1 means the sysfs file exists, -1 means it does
     * not. hasChargeCounter fills it on its first call and reuses it afterwards.
     */
    public static int chargeCounterState = 0;

    public static boolean hasChargeCounter() {
        if (chargeCounterState == 0) {
            final File propFile = new File("/sys/devices/platform/cpcap_battery/power_supply/battery/charge_counter");
            if (propFile.exists()) {
                chargeCounterState = 1;
            } else {
                chargeCounterState = -1;
            }
        }
        return chargeCounterState == 1;
    }

    public static float getBatteryLevel() {
        final Context context = CoreApp.InstanceHolder.getInstance();
        Intent batteryIntent = null;

        try {
            batteryIntent = IntentUtils.registerReceiverSafely(context, null, batteryChangedFilter);
        } catch (Throwable throwable) {
        }
        if (batteryIntent != null) {
            try {
                final int maxLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Clamps level into the range 0 to scale before dividing. For example, level 45
                // with scale 100 gives 0.45, and a reported 120 is capped to 100, giving 1.0.
                final int okLevel = Math.max(0, Math.min(maxLevel,
                        batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)));
                float batteryLevel = ((float) okLevel / maxLevel);

                if (hasChargeCounter()) {
                    final float chargeCounterLevel = readChargeCounter();
                    // The sysfs value replaces the intent value only if it was read and parsed and
                    // is non-zero. NaN is how readChargeCounter signals a failure.
                    if (!Float.isNaN(chargeCounterLevel) && chargeCounterLevel != 0.0F) {
                        batteryLevel = chargeCounterLevel;
                    }
                }
                return batteryLevel;
            } catch (Throwable batteryException) {
            }
        }
        return 0.0F;
    }

    public static float readChargeCounter() {
        InputStream propStream = null;
        try {
            final DataInputStream dataStream = new DataInputStream(new BufferedInputStream(
                    new FileInputStream("/sys/devices/platform/cpcap_battery/power_supply/battery/charge_counter"), 256));
            propStream = dataStream;
            final String line = dataStream.readLine();
            dataStream.close();
            // The first line is parsed as a percentage and clamped to 0..100, so "87" gives 0.87.
            // A missing or non-numeric line throws, is swallowed, and the method returns NaN.
            final int okLevel = Math.max(0, Math.min(100, Integer.parseInt(line)));
            return ((float) okLevel / 100);
        } catch (Exception e) {
        } finally {
            // On success the stream is already closed. This close covers the paths where reading
            // or parsing threw first.
            if (propStream != null) {
                try {
                    propStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return Float.NaN;
    }

    /**
     * Shared filter for the battery-changed broadcast, used by both getPluggedSource and
     * getBatteryLevel.
     */
    public static final IntentFilter batteryChangedFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
}
