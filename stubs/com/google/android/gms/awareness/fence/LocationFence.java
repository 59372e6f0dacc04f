// Stand-in for com.google.android.gms.awareness.fence.LocationFence: builds the fence, no
// geofence is registered.
package com.google.android.gms.awareness.fence;

public final class LocationFence extends AwarenessFence {
    public final int transition;
    public final double latitude, longitude, radius;
    public final long dwellTimeMillis;

    private LocationFence(int transition, double latitude, double longitude, double radius, long dwellTimeMillis) {
        this.transition = transition;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.dwellTimeMillis = dwellTimeMillis;
    }

    public static AwarenessFence in(double latitude, double longitude, double radius, long dwellTimeMillis) {
        return new LocationFence(0, latitude, longitude, radius, dwellTimeMillis);
    }

    public static AwarenessFence entering(double latitude, double longitude, double radius) {
        return new LocationFence(1, latitude, longitude, radius, 0L);
    }

    public static AwarenessFence exiting(double latitude, double longitude, double radius) {
        return new LocationFence(2, latitude, longitude, radius, 0L);
    }
}
