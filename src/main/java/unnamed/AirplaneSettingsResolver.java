/*
 * Reports, as a Boolean, whether any activity on the device resolves the airplane-mode settings
 * intent, using the application's package manager.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class AirplaneSettingsResolver implements Producer {
    @Override
    public final Object invoke() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity gives null when nothing matches, which makes the result false.
        return (intent.resolveActivity(CoreApp.InstanceHolder.getInstance().getPackageManager()) != null);
    }
}
