/*
 * Immutable description of a shape: a name, an animated position, a rotation keyframe list, and
 * hidden and reversed flags. As a Creator, create builds an EllipsePathContent for the given host
 * and layer and passes this spec to it.
 */
package unnamed;

import android.graphics.PointF;

public final class ShapeSpec implements Creator {
    public final String name;
    public final PointKeyframeList rotation;
    public final KeyframeSource<PointF, PointF> position;
    public final boolean hidden;
    public final boolean reversed;

    /**
     * The parameter order puts position before rotation, unlike the field declarations, so callers
     * must pass them in this order.
     */
    public ShapeSpec(String name, KeyframeSource<PointF, PointF> position, PointKeyframeList rotation, boolean isHidden, boolean reversed) {
        this.name = name;
        this.position = position;
        this.rotation = rotation;
        hidden = isHidden;
        this.reversed = reversed;
    }

    @Override
    public final Content create(DrawableHost drawableHost, BaseLayer layer) {
        return new EllipsePathContent(drawableHost, layer, this);
    }
}
