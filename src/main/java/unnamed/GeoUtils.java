/*
 * Geometry and parsing helpers: destinationPoint projects a coordinate along a great circle, and
 * the other methods either wrap a FragmentViewLookup in a lazy holder or parse keyframe segments
 * from JSON into typed keyframe lists.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import com.google.android.gms.maps.model.LatLng;

public final class GeoUtils {
    public GeoUtils() {
    }

    public static LatLng destinationPoint(LatLng start, double distanceMeters, double bearingDegrees) {
        // mean Earth radius in metres
        double angularDistance = distanceMeters / 6371009.0;
        double bearing = Math.toRadians(bearingDegrees);
        double lat1 = Math.toRadians(start.latitude);
        double lng1 = Math.toRadians(start.longitude);
        double cosDistance = Math.cos(angularDistance);
        double sinDistance = Math.sin(angularDistance);
        double sinLat1 = Math.sin(lat1);
        double sinDistCosLat1 = sinDistance * Math.cos(lat1);
        double sinLat2 = Math.cos(bearing) * sinDistCosLat1 + cosDistance * sinLat1;
        double dLng = Math.atan2(Math.sin(bearing) * sinDistCosLat1, cosDistance - sinLat1 * sinLat2);
        // Uses the spherical destination formula. For a zero distance, angularDistance is 0, so
        // sinLat2 equals sinLat1 and dLng is atan2(0, cos²lat1) = 0, which returns the start
        // point. The resulting longitude is not wrapped into [-180, 180].
        return new LatLng(Math.toDegrees(Math.asin(sinLat2)), Math.toDegrees(lng1 + dLng));
    }

    public static final LazyFragmentView createProducer(int value) {
        return new LazyFragmentView<>(new FragmentViewLookup(value));
    }

    public static IntegerKeyframeList fixedSpec(JsonReader group, FlowOptions placement) throws IOException {
        return new IntegerKeyframeList(FlowFactory.parseSegments(group, placement, 1.0F, AppOpsHelper.INSTANCE, false));
    }

    public static final FragmentViewLazy createValueHolder(int value) {
        return new FragmentViewLazy<>(new FragmentViewLookup(value));
    }

    public static FloatKeyframeList measuredSpec(JsonReader entity, FlowOptions placement, boolean scaled) throws IOException {
        // Scaled parsing multiplies values by the screen density from PathUtils; unscaled lists
        // and integer lists use a factor of 1.
        return new FloatKeyframeList(FlowFactory.parseSegments(entity, placement, scaled ? PathUtils.getDensity() : 1.0F,
                ScaleEvaluator.INSTANCE, false));
    }
}
