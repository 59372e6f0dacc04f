package unnamed;

import android.location.Location;

/**
 * Forwards each location update to the handler unchanged.
 */
public final class LocationListenerAdapter implements PlayLocationClient.LocationCallback {
    public final ActionHandler2 handler;

    public LocationListenerAdapter(ActionHandler2 handler) {
        this.handler = handler;
    }

    @Override
    public final void onLocation(Location location) {
        this.handler.handle(location);
    }
}
