/*
 * Holds a stroke shape's settings in final fields: a name, an index, keyframe lists for start,
 * position, offset, width, opacity, dash offset and miter limit, and a hidden flag. As a Creator
 * it builds its drawing content by passing the host, the layer and itself to ShapeStrokeContent.
 */
package unnamed;

import android.graphics.PointF;

public final class ShapeStrokeModel implements Creator {
    public final String name;
    public final int index;
    public final FloatKeyframeList start;
    public final KeyframeSource<PointF, PointF> position;
    public final FloatKeyframeList offset;
    public final FloatKeyframeList width;
    public final FloatKeyframeList opacity;
    public final FloatKeyframeList dashOffset;
    public final FloatKeyframeList miterLimit;
    public final boolean hidden;

    /**
     * Arguments fill fields purely by position: the third goes to start, the fourth to position,
     * the fifth to offset, and so on through miterLimit; the last sets hidden.
     */
    public ShapeStrokeModel(String str, int i, FloatKeyframeList runShapeKeyframe, KeyframeSource offsetKeyframe, FloatKeyframeList sizeKeyframe, FloatKeyframeList transformKeyframe, FloatKeyframeList vectorPathKeyframe, FloatKeyframeList breadthKeyframe, FloatKeyframeList arrayHelperContext, boolean boolTask) {
        this.name = str;
        this.index = i;
        this.start = runShapeKeyframe;
        this.position = offsetKeyframe;
        this.offset =sizeKeyframe;
        this.width = transformKeyframe;
        this.opacity = vectorPathKeyframe;
        this.dashOffset = breadthKeyframe;
        this.miterLimit = arrayHelperContext;
        this.hidden = boolTask;
    }

    @Override // unnamed.Creator
    public final DrawingContent create(DrawableHost drawableHost, BaseLayer baseLayer) {
        return new ShapeStrokeContent(drawableHost, baseLayer, this);
    }
}
