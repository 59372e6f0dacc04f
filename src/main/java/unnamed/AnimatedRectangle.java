/*
 * Immutable holder of a rectangle's animatable properties: a name plus keyframe sources for
 * position, size, corner radius, transform, opacity, rotation, scale and anchor, all assigned once
 * by the constructor. Its create implementation builds no Content and hands back null.
 */
package unnamed;

import android.graphics.PointF;

public final class AnimatedRectangle implements Creator {
    public final ReviewListHolder name;

    public final KeyframeSource<PointF, PointF> position;

    public final ListPagingSource size;

    public final FloatKeyframeList cornerRadius;

    public final IntegerKeyframeList transform;

    public final FloatKeyframeList opacity;

    public final FloatKeyframeList rotation;

    public final FloatKeyframeList scale;

    public final FloatKeyframeList anchor;

    public AnimatedRectangle(ReviewListHolder name, KeyframeSource<PointF, PointF> position, ListPagingSource size, FloatKeyframeList cornerRadius, IntegerKeyframeList transform, FloatKeyframeList opacity, FloatKeyframeList rotation, FloatKeyframeList scale, FloatKeyframeList anchor) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.cornerRadius = cornerRadius;
        this.transform = transform;
        this.opacity = opacity;
        this.rotation = rotation;
        this.scale = scale;
        this.anchor = anchor;
    }

    @Override
    public final Content create(DrawableHost drawableHost, BaseLayer layer) {
        // Callers of create get null here, so they must cope with a missing Content for this
        // shape.
        return null;
    }
}
