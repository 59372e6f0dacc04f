/*
 * Holds a point keyframe together with a path from its start value to its end value. The path is
 * built once at construction, using the wrapped keyframe's tangents.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

public final class ShapeKeyframe extends Keyframe<PointF> {
    public Path path;
    public final Keyframe<PointF> shapeKeyframe;

    public ShapeKeyframe(FlowOptions keyframeContext, Keyframe<PointF> keyframe) {
        super(keyframeContext, keyframe.startValue, keyframe.endValue, keyframe.interpolator, keyframe.xInterpolator, keyframe.yInterpolator, keyframe.startFrame, keyframe.endFrame);
        this.shapeKeyframe = keyframe;
        buildPath();
    }

    public final void buildPath() {
        PointF end = this.endValue;
        PointF start = this.startValue;
        boolean same = false;
        // Equal start and end points leave path unset, as does a missing point.
        if (end != null && start != null && start.equals(end.x, end.y)) {
            same = true;
        }
        if (start == null || end == null || same) {
            return;
        }
        Keyframe<PointF> keyframe = this.shapeKeyframe;
        PointF outTangent = keyframe.startPoint;
        PointF inTangent = keyframe.endPoint;
        Path path = new Path();
        path.moveTo(start.x, start.y);
        // A cubic curve is used when both tangents exist and at least one has nonzero length.
        // Otherwise a straight line is drawn. For start (0,0), end (10,0), out (2,3) and in (-2,3)
        // the call is cubicTo(2,3, 8,3, 10,0).
        if (outTangent != null && inTangent != null && (outTangent.length() != 0.0F || inTangent.length() != 0.0F)) {
            float x = start.x;
            float control1X = outTangent.x + x;
            float control1Y = start.y + outTangent.y;
            float endX = end.x;
            float control2X = endX + inTangent.x;
            float endY = end.y;
            path.cubicTo(control1X, control1Y, control2X, endY + inTangent.y, endX, endY);
        } else {
            path.lineTo(end.x, end.y);
        }
        this.path = path;
    }
}
