/*
 * Reads points, single floats and colors from a JSON stream, scaling point coordinates by a given
 * factor. parsePoints walks an array of arrays, opening each inner array before calling
 * parsePoint. parsePoint accepts an array, an object with x and y, or a bare run of numbers.
 * Object fields go through parseFloatValue, so each may be a number or an array. parseColor builds
 * an opaque color from 0..1 components.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import android.graphics.Color;
import android.graphics.PointF;

import java.util.ArrayList;

public final class SizeCalculator {

    /**
     * Indexes 0 and 1 returned by selectName pick x and y.
     */
    public static final JsonReader.Options xyKeys = JsonReader.Options.of("x", "y");

    /**
     * Reads an array of point arrays into a list of points.
     */
    public static ArrayList<PointF> parsePoints(JsonReader reader, float scale) throws IOException {
        ArrayList<PointF> points = new ArrayList<>();
        reader.beginArray();
        // Stops at the first element that is not an array. The inner array is opened here, so
        // parsePoint sees its numbers directly and takes the number case.
        while (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            points.add(parsePoint(reader, scale));
            reader.endArray();
        }
        reader.endArray();
        return points;
    }

    public static PointF parsePoint(JsonReader reader, float scale) throws IOException {
        // Token ordinals: 0 = array, 2 = object, 6 = number
        switch (reader.peek().ordinal()) {
            // Extra elements such as a third coordinate are skipped before closing, e.g. [10, 20,
            // 0] at scale 2 gives (20, 40).
            case 0: {
                reader.beginArray();
                float x = (float) reader.nextDouble();
                float y = (float) reader.nextDouble();
                while (reader.peek() != JsonReader.Token.END_ARRAY) {
                    reader.skipValue();
                }
                reader.endArray();
                return new PointF(x * scale, y * scale);
            }
            case 2: {
                reader.beginObject();
                // A missing x or y stays 0 before scaling.
                float x = 0;
                float y = 0;
                while (reader.hasNext()) {
                    final int selection = reader.selectName(xyKeys);
                    switch (selection) {
                    case 0:
                        x = parseFloatValue(reader);
                        break;
                    case 1:
                        y = parseFloatValue(reader);
                        break;
                    default:
                        reader.skipName();
                        reader.skipValue();
                    }
                }
                reader.endObject();
                return new PointF(x * scale, y * scale);
            }
            // Handles numbers inside an array the caller already opened, as in parsePoints: the
            // first two are x and y, the rest are skipped, and the caller closes the array.
            case 6: {
                float x = (float) reader.nextDouble();
                float y = (float) reader.nextDouble();
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                return new PointF(x * scale, y * scale);
            }
            default:
                // Any other token, such as a string or a null, is rejected.
                throw new IllegalArgumentException("Unknown point starts with " + reader.peek());
        }
    }

    /**
     * Reads a number, or the first number of an array.
     */
    public static float parseFloatValue(JsonReader reader) throws IOException {
        JsonReader.Token token = reader.peek();
        switch (token.ordinal()) {
            // From an array only the first number counts, e.g. [0.5, 1] gives 0.5.
            case 0: {
                reader.beginArray();
                float value = (float) reader.nextDouble();
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                reader.endArray();
                return value;
            }
            case 6:
                return (float) reader.nextDouble();
            default:
                throw new IllegalArgumentException("Unknown value for token of type " + token);
        }
    }

    /**
     * Reads an array of 0..1 red, green and blue components as an opaque color.
     */
    public static int parseColor(JsonReader reader) throws IOException {
        reader.beginArray();
        // Each component is multiplied by 255 and truncated, e.g. [1, 0.5, 0, 1] gives 255, 127
        // and 0. Any fourth element is skipped, and alpha is always 255.
        int r = (int) (reader.nextDouble() * 255D);
        int g = (int) (reader.nextDouble() * 255D);
        int b = (int) (reader.nextDouble() * 255D);
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        return Color.argb(255, r, g, b);
    }
}
