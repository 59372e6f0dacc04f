/*
 * Immutable latitude and longitude pair whose equality and hashing follow the exact double values.
 */
package unnamed;

public final class VarLocation {
    public final double latitude;
    public final double longitude;

    public VarLocation(double dxLatitude, double dxLongitude) {
        latitude = dxLatitude;
        longitude = dxLongitude;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VarLocation)) {
            return false;
        }
        final var varLocation = (VarLocation) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(latitude, varLocation.latitude) != 0) {
            return false;
        }
        return Double.compare(longitude, varLocation.longitude) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds each coordinate's bits the way Double.hashCode does and combines the two with 31,
        // so values equal under Double.compare hash alike.
        final var longBits = Double.doubleToLongBits(latitude);
        final var longBitsLongitude = Double.doubleToLongBits(longitude);
        return (int)(longBits ^ (longBits >>> 32)) * 31 + (int)(longBitsLongitude ^ (longBitsLongitude >>> 32));
    }

    @Override
    public final String toString() {
        return "VarLocation(m_dxLatitude=" + latitude + ", m_dxLongitude=" + longitude + ')';
    }
}
