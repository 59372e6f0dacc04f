/*
 * Parses one shape object into ShapeData. The object may be wrapped in an array, and its keys are
 * c (closed), v (vertices), i (in tangents) and o (out tangents), with points scaled by f in
 * SizeCalculator.parsePoints. Each cubic runs from vertex k-1 to vertex k, with control points
 * vertex[k-1]+out[k-1] and vertex[k]+in[k].
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PathDataParser implements Interpolator3 {
    /**
     * Shared instance; the parser keeps no per-call state.
     */
    public static final PathDataParser INSTANCE = new PathDataParser();
    /**
     * The option order sets the selectName results 0 to 3 that the switch matches.
     */
    public static final JsonReader.Options NAMES = JsonReader.Options.of("c", "v", "i", "o");

    @Override
    public final Object interpolate(JsonReader jsonReader, float f) throws IOException {
        // The wrapping array is optional. Its start is consumed only when present, and its end is
        // checked the same way after the object.
        if (jsonReader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            jsonReader.beginArray();
        }
        jsonReader.beginObject();
        List<PointF> vertices = null;
        List<PointF> inTangents = null;
        List<PointF> outTangents = null;
        boolean closed = false;
        while (jsonReader.hasNext()) {
            switch (jsonReader.selectName(NAMES)) {
                case 0:
                    closed = jsonReader.nextBoolean();
                    break;
                case 1:
                    vertices = SizeCalculator.parsePoints(jsonReader, f);
                    break;
                case 2:
                    inTangents = SizeCalculator.parsePoints(jsonReader, f);
                    break;
                case 3:
                    outTangents = SizeCalculator.parsePoints(jsonReader, f);
                    break;
                default:
                    // Unknown keys are skipped along with their values.
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        if (jsonReader.peek() == JsonReader.Token.END_ARRAY) {
            jsonReader.endArray();
        }
        // All three lists are required, even when empty; a missing one throws
        // IllegalArgumentException.
        if (vertices == null || inTangents == null || outTangents == null) {
            throw new IllegalArgumentException("Shape data was missing information.");
        }
        if (vertices.isEmpty()) {
            // With no vertices, the shape starts at the origin, is not closed whatever c said, and
            // has no curves.
            return new ShapeData(new PointF(), false, Collections.emptyList());
        }
        int size = vertices.size();
        PointF initialPoint = vertices.get(0);
        // The capacity covers size-1 open segments plus one closing segment.
        ArrayList<CubicCurveData> curves = new ArrayList<>(size);
        for (int i = 1; i < size; i++) {
            PointF vertex = vertices.get(i);
            int previousIndex = i - 1;
            PointF previousVertex = vertices.get(previousIndex);
            PointF outTangent = outTangents.get(previousIndex);
            PointF inTangent = inTangents.get(i);
            // Tangents are relative to their vertex, so previous vertex (10,0) with out tangent
            // (5,0) gives control point (15,0). The i and o lists are indexed by vertex, so each
            // must be at least as long as v or get throws IndexOutOfBoundsException.
            PointF cp1 = GeometryUtils.add(previousVertex, outTangent);
            PointF cp2 = GeometryUtils.add(vertex, inTangent);
            CubicCurveData curve = new CubicCurveData(cp1, cp2, vertex);
            curves.add(curve);
        }
        if (closed) {
            // closing segment from the last vertex back to the first
            PointF vertex = vertices.get(0);
            // A closed shape with one vertex gets a single curve from that vertex back to itself.
            int lastIndex = size - 1;
            PointF previousVertex = vertices.get(lastIndex);
            PointF outTangent = outTangents.get(lastIndex);
            PointF inTangent = inTangents.get(0);
            PointF cp1 = GeometryUtils.add(previousVertex, outTangent);
            PointF cp2 = GeometryUtils.add(vertex, inTangent);
            CubicCurveData curve = new CubicCurveData(cp1, cp2, vertex);
            curves.add(curve);
        }
        // The first vertex is the start point only; it does not appear as a curve end except for
        // the closing curve.
        return new ShapeData(initialPoint, closed, curves);
    }
}
