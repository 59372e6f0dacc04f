/*
 * Connection listener for the location client of a TopWnd. Once connected, it asks the window's
 * helper, if there is one, to check location settings. On failure it may launch the resolution
 * intent that the client supplied.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.app.PendingIntent;

import com.lorsaza.gphone.ap.wnd.TopWnd;

public final class ResolutionCallback implements PlayLocationClient.ConnectionListener {
    public final TopWnd wnd;
    public ResolutionCallback(final TopWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public void onConnected() {
        if (this.wnd.helper != null) {
            this.wnd.helper.checkLocationSettings(this.wnd);
        }
    }

    @Override
    public void onConnectionFailed(int result, PendingIntent pendingIntent) {
        final TopWnd wnd = this.wnd;
        // Only result 1 with a non-null intent is acted on, and any other failure is dropped
        // silently. The outcome returns to the window's onActivityResult under request code 100.
        if (1 == result && pendingIntent != null) {
            try {
                wnd.startIntentSenderForResult(
                    pendingIntent.getIntentSender(),
                    100,
                    null,
                    0,
                    0,
                    0
                );
            } catch (Exception err) {
                // If the intent sender cannot be started, an error dialog titled with the app name
                // is shown instead.
                MessageDialogFragment.showFrom(
                    wnd,
                    wnd.getString(R.string.app_name),
                    wnd.getString(R.string.connect_error)
                );
            }
        }
    }
}
