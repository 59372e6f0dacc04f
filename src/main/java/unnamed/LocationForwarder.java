/*
 * Location callback that resumes a waiting coroutine continuation with the location it receives.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;

import android.location.Location;

public final class LocationForwarder implements PlayLocationClient.LocationCallback {
    public final CancellableContinuation receiver;
    public LocationForwarder(CancellableContinuation receiver) {
	this.receiver = receiver;
    }
    @Override
    public final void onLocation(Location location) {
	receiver.resumeWith(location);
    }
}
