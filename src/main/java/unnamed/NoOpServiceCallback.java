package unnamed;

import android.app.PendingIntent;

/** {@link PlayLocationClient.ConnectionListener} that ignores both callbacks.
 *  It holds no state. */
public final class NoOpServiceCallback implements PlayLocationClient.ConnectionListener {
    /**
     * Both callbacks are empty, so connection success or failure is ignored.
     */
    @Override public final void onConnected() {}
    @Override public final void onConnectionFailed(int reasonCode, PendingIntent pendingIntent) {}
}
