/*
 * A connection listener for the location client that ignores both the connected and the
 * connection-failed callbacks.
 */
package unnamed;

import android.app.PendingIntent;

public final class NoOpConnectionListener implements PlayLocationClient.ConnectionListener {
    @Override
    public final void onConnectionFailed(final int errorCode, final PendingIntent pendingIntent) {
    }

    @Override
    public final void onConnected() {
    }
}
