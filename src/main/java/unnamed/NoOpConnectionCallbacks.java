/*
 * Connection listener that ignores both the connected event and every connection failure.
 */
package unnamed;

import android.app.PendingIntent;

public final class NoOpConnectionCallbacks implements PlayLocationClient.ConnectionListener {
    @Override
    public void onConnected() {
    }

    @Override
    public void onConnectionFailed(int i, PendingIntent pendingIntent) {
    }
}
