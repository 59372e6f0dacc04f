/*
 * Reads a point from a JSON reader and scales its coordinates. Arrays and objects go to
 * SizeCalculator.parsePoint, bare numbers are read as x then y, and any other token throws.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import android.graphics.PointF;

public final class PointFParser implements Interpolator3 {

    public static final PointFParser INSTANCE = new PointFParser();

    @Override public final Object interpolate(JsonReader reader, float scale) throws IOException {
        JsonReader.Token token = reader.peek();
        if (token == JsonReader.Token.BEGIN_ARRAY) {
            return SizeCalculator.parsePoint(reader, scale);
        }
        if (token == JsonReader.Token.BEGIN_OBJECT) {
            return SizeCalculator.parsePoint(reader, scale);
        }

        // Reads two numbers, then skips whatever follows in the same container. For example, 1, 2,
        // 3 with scale 2 gives (2, 4), and the 3 is skipped.
        if (token == JsonReader.Token.NUMBER) {
            PointF point = new PointF(
                    (float) reader.nextDouble() * scale,
                    (float) reader.nextDouble() * scale);
            while (reader.hasNext()) {
                reader.skipValue();
            }
            return point;
        }
        throw new IllegalArgumentException(
                "Cannot convert json to point. Next token is " + token);
    }
}
