/*
 * Restarts the application process through ProcessPhoenix, relaunching with the package's launch
 * intent when the package manager returns one and with ProcessPhoenix's default relaunch
 * otherwise; any exception raised on the way is caught and dropped.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.jakewharton.processphoenix.ProcessPhoenix;

public final class AppRestartAction extends ApiCallbacks.ApiCallback {
    @Override
    public final void start() {
        final var context = CoreApp.InstanceHolder.getInstance();
        try {
            final var pm = PackageHelper.getPackageManager(context);
            final var intent = pm.getLaunchIntentForPackage(context.getPackageName());

            if (null != intent) {
                ProcessPhoenix.triggerRebirth(context, intent);
            } else {
                ProcessPhoenix.triggerRebirth(context);
            }
        } catch (Exception err) {
        }
    }
}
