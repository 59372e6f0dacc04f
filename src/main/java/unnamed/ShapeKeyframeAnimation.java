/*
 * Blends two ShapeData keyframes at a given progress and turns the blended outline into an android
 * Path. getValue writes into one ShapeData and one Path owned by the animation, so each call
 * overwrites what the previous call returned. Curves are matched by index, their count is trimmed
 * to the shorter shape, and every point is interpolated with GeometryUtils.lerp.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class ShapeKeyframeAnimation extends BaseKeyframeAnimation {
    public final ShapeData shapeData = new ShapeData();
    public final Path path = new Path();

    public ShapeKeyframeAnimation(List keyframes) {
        super(keyframes);
    }

    @Override
    public final Object getValue(Keyframe keyframe, float progress) {
        ShapeData startValue = (ShapeData) keyframe.startValue;
        ShapeData endValue = (ShapeData) keyframe.endValue;

        ShapeData shape = shapeData;
        ArrayList curves = shape.curves;
        PointF initialPoint = shape.initialPoint;

        // The pooled shape has no initial point until the first call creates it.
        if (initialPoint == null) {
            shape.initialPoint = initialPoint = new PointF();
        }

        // The blend is closed if either keyframe shape is closed.
        shape.closed = startValue.closed || endValue.closed;

        ArrayList startCurves = startValue.curves;
        // A mismatch is only logged; the loops below use the smaller curve count, so extra curves
        // on the longer shape are dropped.
        if (startCurves.size() != ((ArrayList) endValue.curves).size()) {
            OnceLog.logOnce("Curves must have the same number of control " +
                    "points. Shape 1: " +
                    startCurves.size() +
                    "\tShape 2: " + ((ArrayList) endValue.curves).size());
        }

        ArrayList endCurves = endValue.curves;
        int curveCount = Math.min(startCurves.size(), endCurves.size());
        int i;

        // Resizes the pooled curve list to exactly curveCount. For example, 5 pooled curves and a
        // count of 3 removes the last two, and existing CubicCurveData objects are reused.
        if (curves.size() < curveCount) {
            for (i = curves.size(); i < curveCount; ++i) {
                curves.add(new CubicCurveData());
            }
        } else if (curves.size() > curveCount) {
            for (i = curves.size() - 1; i >= curveCount; --i) {
                int lastIndex = curves.size() - 1;
                curves.remove(lastIndex);
            }
        }

        PointF startInitialPoint = startValue.initialPoint;
        PointF endInitialPoint = endValue.initialPoint;

        initialPoint.set(
                GeometryUtils.lerp(startInitialPoint.x, endInitialPoint.x, progress),
                GeometryUtils.lerp(startInitialPoint.y, endInitialPoint.y, progress));

        int idx = curves.size() - 1;
        // Each index is written independently, so walking backwards gives the same result as
        // walking forwards.
        while (idx >= 0) {
            CubicCurveData startCurve = (CubicCurveData) startCurves.get(idx);
            CubicCurveData endCurve = (CubicCurveData) endCurves.get(idx);
            PointF cp1 = startCurve.controlPoint1;
            PointF cp2 = startCurve.controlPoint2;
            PointF v = startCurve.vertex;

            PointF endControlPoint1 = endCurve.controlPoint1;
            PointF endControlPoint2 = endCurve.controlPoint2;
            PointF endVertex = endCurve.vertex;

            CubicCurveData curve = (CubicCurveData) curves.get(idx);
            PointF targetCp1 = curve.controlPoint1;
            float x1 = GeometryUtils.lerp(cp1.x, endControlPoint1.x, progress);
            float y1 = GeometryUtils.lerp(cp1.y, endControlPoint1.y, progress);

            targetCp1.set(x1, y1);

            PointF targetCp2 = ((CubicCurveData) curves.get(idx)).controlPoint2;
            float x2 = GeometryUtils.lerp(cp2.x, endControlPoint2.x, progress);
            float y2 = GeometryUtils.lerp(cp2.y, endControlPoint2.y, progress);

            targetCp2.set(x2, y2);

            PointF targetVertex = ((CubicCurveData) curves.get(idx)).vertex;
            float x = GeometryUtils.lerp(v.x, endVertex.x, progress);
            float y = GeometryUtils.lerp(v.y, endVertex.y, progress);

            targetVertex.set(x, y);

            --idx;
        }

        Path path = this.path;
        path.reset();
        PointF startPoint = shape.initialPoint;

        ArrayList shapeCurves = shape.curves;
        path.moveTo(startPoint.x, startPoint.y);

        // SHARED_POINT is a shared static that gets overwritten here as scratch state. Anything else
        // that reads it while this runs sees the current vertex, not zero.
        PointF currentPoint = GeometryUtils.SHARED_POINT;
        currentPoint.set(startPoint.x, startPoint.y);

        for (i = 0; i < shapeCurves.size(); ++i) {
            CubicCurveData curve = (CubicCurveData) shapeCurves.get(i);
            PointF cp1 = curve.controlPoint1;
            PointF cp2 = curve.controlPoint2;
            PointF vertex = curve.vertex;

            // When the first control point sits on the previous vertex and the second on this
            // vertex, the cubic segment is a straight line, so lineTo is used.
            boolean isLinear = cp1.equals(currentPoint) && cp2.equals(vertex);

            if (isLinear) {
                path.lineTo(vertex.x, vertex.y);
            } else {
                path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, vertex.x, vertex.y);
            }

            // The vertex just drawn becomes the start of the next segment for the straight-line
            // test.
            currentPoint.set(vertex.x, vertex.y);
        }

        if (shape.closed) {
            path.close();
        }

        // The same Path instance is returned every time, and the next call resets it.
        return path;
    }
}
