/*
 * Bridges a location callback to a coroutine: each reported Location resumes the waiting
 * continuation with that location as its result.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;

import android.location.Location;

public final class LocationListenerAdapter implements PlayLocationClient.LocationCallback {
    public final CancellableContinuation handler;

    public LocationListenerAdapter(CancellableContinuation handler) {
        this.handler = handler;
    }

    @Override
    public final void onLocation(Location location) {
        this.handler.resumeWith(location);
    }
}
