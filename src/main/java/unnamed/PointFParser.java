package unnamed;

import android.graphics.PointF;

/**
 * Reads a point from JSON as an array, an object or two bare numbers, multiplying both coordinates
 * by scale.
 */
public final class PointFParser implements Interpolator3 {

    public static final PointFParser INSTANCE = new PointFParser();

    @Override public final Object interpolate(JsonTokenReader reader, float scale) {
        JsonTokenReader.Token token = reader.peek();
        if (token == JsonTokenReader.Token.BEGIN_ARRAY) {
            return SizeCalculator.readPoint(reader, scale);
        }
        if (token == JsonTokenReader.Token.BEGIN_OBJECT) {
            return SizeCalculator.readPoint(reader, scale);
        }

        // Two bare numbers are read as x then y; anything left in the enclosing container is
        // skipped.
        if (token == JsonTokenReader.Token.NUMBER) {
            PointF point = new PointF(
                    (float) reader.nextDouble() * scale,
                    (float) reader.nextDouble() * scale);
            while (reader.hasNext()) {
                reader.skipValue();
            }
            return point;
        }
        // Any other token, such as a string or null, is rejected.
        throw new IllegalArgumentException(
                "Cannot convert json to point. Next token is " + token);
    }
}
