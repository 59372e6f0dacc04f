/*
 * Reports the device location mode as one of the Settings.Secure LOCATION_MODE constants and maps
 * such a constant to a short label. On Android P and later the mode is derived from
 * LocationManager provider states; earlier versions read the secure setting directly. Every
 * failure path returns LOCATION_MODE_OFF.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class LocationModeReader {
    public static int getLocationMode(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            try {
                // This branch uses the application instance's location service, not the context
                // argument.
                LocationManager lm = (LocationManager) CoreApp.InstanceHolder.getInstance().getSystemService(Context.LOCATION_SERVICE);
                if (lm != null && lm.isLocationEnabled()) {
                    boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    // Exactly one provider on picks the matching reduced mode. Both on, or neither
                    // on while location is enabled, falls through to high accuracy.
                    if (!gps || !network) {
                        if (gps) {
                            return Settings.Secure.LOCATION_MODE_SENSORS_ONLY;
                        }
                        if (network) {
                            return Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
                        }
                    }
                    return Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
                }
            } catch (Exception e) {
                // Treated as location off.
            }
        }
        else
        {
            ContentResolver resolver = context.getContentResolver();

            // Check to see if the location mode is available
            try
            {
                // A missing setting or a read error falls to the final return.
                return Settings.Secure.getInt(resolver, Settings.Secure.LOCATION_MODE);
            }
            catch (Exception e)
            {
                // Treated as location off.
            }
        }
        // Also reached on P and later when the service is null, location is disabled or a provider
        // query throws.
        return Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Any value outside the four known modes is labelled "unknown".
     */
    public static String describeLocationMode(int locationMode) {
        switch (locationMode) {
            case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                return "high_accuracy";
            case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                return "battery_saving";
            case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                return "sensors_only";
            case Settings.Secure.LOCATION_MODE_OFF:
                return "off";
            default:
                return "unknown";
        }
    }
}
