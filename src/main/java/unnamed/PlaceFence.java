/*
 * Describes a circular location fence by centre, radius and transition type, and turns it into a
 * string id through encodeLocation and into an Awareness LocationFence through toRequest.
 */
package unnamed;

import com.lorsaza.gphone.ap.loc.Place;
import com.google.android.gms.awareness.fence.AwarenessFence;
import com.google.android.gms.awareness.fence.LocationFence;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Locale;

public final class PlaceFence extends AlarmMatcher {

    public int transitionType;
    public double latitude, longitude, radius;

    public static String encodePlace(Place p) {
        // Places are always encoded with transition type 3, which adds the ":d" suffix.
        return encodeLocation(p.latitude, p.longitude, p.radius, 3);
    }
    public static String encodeLocation(double lat, double lon, double radius, int transitionType) {
        StringBuilder id = new StringBuilder("l:");

        // Coordinates keep six decimals in Locale.US and the radius is truncated to an int, so
        // 1.5, 2.25, 100.9 with type 1 gives "l:1.500000:2.250000:100:i"; types outside 1 to 3 get
        // no suffix.
        id.append(String.format(Locale.US, "%.6f:%.6f:%d", lat, lon, (int)radius));
        switch (transitionType) {
            case 1:
                id.append(":i");
                break;
            case 2:
                id.append(":o");
                break;
            case 3:
                id.append(":d");
                break;
        }
        return id.toString();
    }

    @Override
    public final String getId() {
        return encodeLocation(latitude, longitude, radius, transitionType);
    }

    @Override
    public final AwarenessFence toRequest() {
        int t = transitionType;
        double lat = latitude, lon = longitude;
        double r = radius;
        // Coordinates are passed in units of 1E-7 degrees
        int latE7 = (int) (lat * 1E07);
        int lonE7 = (int) (lon * 1E07);
        // Type 1 builds an entering fence and type 2 an exiting one; any other type gets an
        // in-area fence with a 60000 ms dwell time, and a negative radius raises
        // IllegalArgumentException.
        if (t == 1) {
            Preconditions.checkArgument(r >= 0.0);
            return LocationFence.entering(lat, lon, r);
        }else if (t == 2) {
            Preconditions.checkArgument(r >= 0.0);
            return LocationFence.exiting(lat, lon, r);
        }
        Preconditions.checkArgument(r >= 0.0);
        return LocationFence.in(lat, lon, r, 60000L);
    }

    // Always fails; instances are created with PlaceFence(int).
    public PlaceFence() {
        throw null;
    }

    public PlaceFence(int i) {
    }

}
