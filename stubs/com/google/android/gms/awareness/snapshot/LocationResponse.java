// Stand-in for com.google.android.gms.awareness.snapshot.LocationResponse.
package com.google.android.gms.awareness.snapshot;

import android.location.Location;

public final class LocationResponse {
    private final Location location;

    public LocationResponse(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
