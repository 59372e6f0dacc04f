package unnamed;

import android.location.Location;

public final class LocationForwarder implements PlayLocationClient.LocationCallback {
    public final ActionHandler2 receiver;
    public LocationForwarder(ActionHandler2 receiver) {
	this.receiver = receiver;
    }
    @Override
    public final void onLocation(Location location) {
	receiver.handleLocation(location);
    }
}
