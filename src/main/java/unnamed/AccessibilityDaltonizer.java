/*
 * Reads and writes the secure settings for display color correction through the app's content
 * resolver. The feature counts as on only when the enabled flag is 1 and the mode is 0.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class AccessibilityDaltonizer {

    public static final void setDaltonizerEnabled(final CoreApp coreApp, final boolean value) {
        // Settings are written only when the requested state differs from the current one.
        // Enabling also forces the mode to 0, so isDaltonizerEnabled then reports true.
        if (isDaltonizerEnabled(coreApp) != value) {
            final ContentResolver contentResolver = coreApp.getContentResolver();
            Settings.Secure.putInt(contentResolver, "accessibility_display_daltonizer_enabled", value ? 1 : 0);
            if (value) {
                Settings.Secure.putInt(contentResolver, "accessibility_display_daltonizer", 0);
            }
        }
    }

    public static final boolean isDaltonizerEnabled(final Context context) {
        final ContentResolver contentResolver = context.getContentResolver();
        return Settings.Secure.getInt(contentResolver, "accessibility_display_daltonizer_enabled", 0) == 1 && Settings.Secure.getInt(contentResolver, "accessibility_display_daltonizer", -1) == 0;
    }
}
