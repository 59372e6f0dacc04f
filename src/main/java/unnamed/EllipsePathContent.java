/*
 * Builds an ellipse outline as an Android Path from two keyframe animations and caches it until
 * something reports a change. The constructor registers both animations with the layer and listens
 * to them, and setContents adds qualifying path modifiers, which also notify this object.
 * onValueChanged clears the cache flag and asks the host to redraw. The next getPath then rebuilds
 * four cubic curves sized by position's value and shifted by size's value, closes them and passes
 * the result through the modifiers.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class EllipsePathContent implements PathProvider, BaseKeyframeAnimation.AnimationListener, CompositeCallbacks
{
    public final String contentName;
    public final DrawableHost lottieDrawable;
    public final InterpolatingPointEvaluator position;
    public final BaseKeyframeAnimation<?, PointF> size;
    public final ShapeSpec shapeData;
    public boolean pathValid;
    public final Path path = new Path();
    public final PathModifiers pathModifiers = new PathModifiers();

    /**
     * position is cast to InterpolatingPointEvaluator, so shapeData.rotation must create that kind
     * of animation or construction throws ClassCastException.
     */
    public EllipsePathContent(final DrawableHost lottieDrawable, final BaseLayer baseLayer, final ShapeSpec shapeData) {
        this.contentName = shapeData.name;
        this.lottieDrawable = lottieDrawable;
        final BaseKeyframeAnimation<PointF, PointF> animation = shapeData.rotation.createAnimation();
        this.position = (InterpolatingPointEvaluator)animation;
        this.size = shapeData.position.createAnimation();
        this.shapeData = shapeData;
        baseLayer.addAnimation(animation);
        baseLayer.addAnimation(this.size);
        animation.addListener(this);
        this.size.addListener(this);
    }

    @Override
    public final String getName() {
        return this.contentName;
    }

    @Override
    public final void resolveKeyPath(final KeyPath keyPath, final int n, final ArrayList list, final KeyPath keyPath2) {
        GeometryUtils.addFilteredItem(keyPath, n, list, keyPath2, this);
    }

    /**
     * Only ThreeValueAnimation entries whose mode is SIMULTANEOUSLY are kept, and list must be an
     * ArrayList because of the casts. list2 is not read, and a second call adds the same modifiers
     * again.
     */
    @Override
    public final void setContents(final List<Content> list, final List<Content> list2) {
        for (int i = 0; i < ((ArrayList) list).size(); ++i) {
            final Content element = (Content) ((ArrayList) list).get(i);
            if (element instanceof ThreeValueAnimation) {
                final ThreeValueAnimation pathModifier = (ThreeValueAnimation)element;
                if (pathModifier.mode == AnimatableShape.Mode.SIMULTANEOUSLY) {
                    this.pathModifiers.items.add(pathModifier);
                    pathModifier.addListener(this);
                }
            }
        }
    }

    @Override
    public final void onValueChanged() {
        this.pathValid = false;
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public final Path getPath() {
        // The cached Path is the same object on every call, so a caller holding it sees it
        // rewritten by the next rebuild.
        if (this.pathValid) {
            return this.path;
        }
        this.path.reset();
        // With reversed set the result is an empty path, still marked valid so it isn't rebuilt
        // until a change arrives.
        if (this.shapeData.reversed) {
            this.pathValid = true;
            return this.path;
        }
        final PointF pointF = (PointF)this.position.getValue();
        final float n = pointF.x / 2.0f;
        final float n2 = pointF.y / 2.0f;
        // Control points sit 0.55228 of each radius from the axis points, the usual cubic Bézier
        // factor for a quarter ellipse. For a value of (100, 60) the radii are 50 and 30 and the
        // offsets about 27.61 and 16.57.
        final float n3 = n * 0.55228f;
        final float n4 = 0.55228f * n2;
        this.path.reset();
        // Both branches start at the top point (0, -ry). hidden traces left, bottom, right and
        // back, the other branch right, bottom, left, so only the winding direction differs.
        if (this.shapeData.hidden) {
            final float n5 = -n2;
            this.path.moveTo(0.0f, n5);
            final float n6 = 0.0f - n3;
            final float n7 = -n;
            final float n8 = 0.0f - n4;
            this.path.cubicTo(n6, n5, n7, n8, n7, 0.0f);
            final float n9 = 0.0f + n4;
            this.path.cubicTo(n7, n9, n6, n2, 0.0f, n2);
            final float n10 = 0.0f + n3;
            this.path.cubicTo(n10, n2, n, n9, n, 0.0f);
            this.path.cubicTo(n, n8, n10, n5, 0.0f, n5);
        }
        else {
            final float n11 = -n2;
            this.path.moveTo(0.0f, n11);
            final float n12 = 0.0f + n3;
            final float n13 = 0.0f - n4;
            this.path.cubicTo(n12, n11, n, n13, n, 0.0f);
            final float n14 = 0.0f + n4;
            this.path.cubicTo(n, n14, n12, n2, 0.0f, n2);
            final float n15 = -n;
            final float n16 = 0.0f - n3;
            this.path.cubicTo(n16, n2, n15, n14, n15, 0.0f);
            this.path.cubicTo(n15, n13, n16, n11, 0.0f, n11);
        }
        // The outline is built around the origin, then moved so its centre lands on the size
        // animation's point.
        final PointF pointF2 = (PointF)this.size.getValue();
        this.path.offset(pointF2.x, pointF2.y);
        this.path.close();
        // Modifiers act on the finished, offset and closed outline, and the valid flag is set only
        // after they run.
        this.pathModifiers.apply(this.path);
        this.pathValid = true;
        return this.path;
    }

    @Override
    public final void addValueCallback(final Dispatcher dispatcher, final Object o) {
        // Keys are compared by identity, so only the exact PropertyKeys instances are matched;
        // other keys are ignored. The fields are crossed (see the constructor): the centre is
        // animated by size and the extents by position.
        if (o == PropertyKeys.POSITION) {
            this.size.setValueCallback(dispatcher);
        }
        else if (o == PropertyKeys.SIZE) {
            this.position.setValueCallback(dispatcher);
        }
    }
}
