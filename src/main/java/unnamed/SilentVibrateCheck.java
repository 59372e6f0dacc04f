/*
 * Reads the vibrate_in_silent system setting; any non-zero value counts as enabled, and a missing
 * setting or a read error gives false.
 */
package unnamed;

import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class SilentVibrateCheck {
    public static boolean isVibrateInSilent( CoreApp app ) {
        boolean ret = false;
        try {
            ret = 0 != Settings.System.getInt( app.getContentResolver(), "vibrate_in_silent", 0 );
        } catch ( Exception ex ) {
        }
        return ret;
    }
}
