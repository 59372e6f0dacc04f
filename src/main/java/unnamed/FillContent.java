/*
 * Draws a shape fill: the paths of the PathProvider contents that follow it are merged into one
 * Path and painted with a color and opacity taken from keyframe animations, optionally with a
 * color filter, a blur mask and a drop shadow. The constructor creates these animations, registers
 * each with the layer and listens to them, so any change invalidates the host drawable through
 * onValueChanged. setContents must run before transform or drawOn, because both rebuild the shared
 * path from the collected providers on every call. Callbacks given to addValueCallback replace or
 * drive the animations that drawOn reads.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

// Fills the paths of the following contents with an animated color and opacity.
public final class FillContent implements ShapeRenderer, BaseKeyframeAnimation.AnimationListener, CompositeCallbacks {
    public final IntegerKeyframeAnimation colorAnimation;
    public final IntegerKeyframeAnimation2 opacityAnimation;
    public final BaseLayer layer;
    public final String contentName;
    public final boolean hidden;
    /**
     * Holds only the PathProvider entries taken from contentsAfter in setContents; transform and
     * drawOn combine their paths in this order.
     */
    public final ArrayList contents;
    /**
     * Scratch path shared by transform and drawOn; each call resets it before refilling, so its
     * contents hold only until the next such call.
     */
    public final Path path;
    public final PaintWithXfermode paint;
    public final DrawableHost drawable;
    public BaseKeyframeAnimation<Float, Float> blurAnimation;
    /**
     * Blur radius applied on the previous drawOn, starting at 0, so drawOn can leave the paint's
     * mask filter alone while the radius stays the same.
     */
    public float blurRadius;
    public DropShadowController transformAnimation;
    public ConstantKeyframe colorFilterAnimation;

    public FillContent(DrawableHost drawableHost, BaseLayer layer, ShapeFill shape) {
        contents = new ArrayList();
        path = new Path();
        paint = new PaintWithXfermode(1);
        this.layer = layer;
        IntegerKeyframeList opacity = shape.opacity;
        ColorKeyframeList color = shape.color;
        contentName = shape.name;
        hidden = shape.hidden;
        drawable = drawableHost;

        // Blur and drop shadow are set up from the layer's effects before the color check, so they
        // exist even for a fill without a color.
        if(layer.getBlurEffect() != null) {
            blurAnimation = ((FloatKeyframeList) layer.getBlurEffect().blurriness).createAnimation();
            blurAnimation.addListener(this);
            layer.addAnimation(blurAnimation);
        }
        if(layer.getDropShadowEffect() != null) {
            transformAnimation = new DropShadowController(this, layer, layer.getDropShadowEffect());
        }

        // Without a color there is no color or opacity animation and the fill type stays unset;
        // drawOn then returns without drawing.
        if(color == null) {
            colorAnimation = null;
            opacityAnimation = null;
            return;
        }

        path.setFillType(shape.fillType);

        colorAnimation = (IntegerKeyframeAnimation) color.createAnimation();
        colorAnimation.addListener(this);
        layer.addAnimation(colorAnimation);

        opacityAnimation = (IntegerKeyframeAnimation2) opacity.createAnimation();
        opacityAnimation.addListener(this);
        layer.addAnimation(opacityAnimation);
    }

    @Override
    public final String getName() {
        return this.contentName;
    }

    @Override
    public final void resolveKeyPath(KeyPath keyPath, int depth, ArrayList accumulator, KeyPath currentPartialKeyPath) {
        GeometryUtils.filterKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public final void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Only contents after this one are used, and entries that are not PathProviders are
        // skipped; a repeated call appends to the list rather than replacing it.
        for (int i = 0; i < contentsAfter.size(); i++) {
            Content content = contentsAfter.get(i);
            if (content instanceof PathProvider) {
                contents.add((PathProvider) content);
            }
        }
    }

    @Override
    public final void transform(RectF rect, Matrix parentMatrix, boolean applyParents) {
        path.reset();
        for (int i = 0; i < contents.size(); i++) {
            path.addPath(((PathProvider) contents.get(i)).getPath(), parentMatrix);
        }
        path.computeBounds(rect, false);

        // Grows the bounds by one unit on every side, e.g. (10, 10, 20, 20) becomes (9, 9, 21,
        // 21).
        rect.set(rect.left - 1, rect.top - 1, rect.right + 1, rect.bottom + 1);
    }

    @Override
    public final void onValueChanged() {
        drawable.invalidateSelf();
    }

    @Override
    public final void addValueCallback(Dispatcher callback, Object property) {
        PointF defaultPoint = AnimationProperties.DEFAULT_POINT;
        // Keys are matched by identity; for the Integer keys this works because Integer.valueOf
        // caches small values, so an autoboxed 1 is the very same object.
        if (property == Integer.valueOf(1)) {
            colorAnimation.setValueCallback(callback);
        } else if (property == Integer.valueOf(4)) {
            opacityAnimation.setValueCallback(callback);
        } else if (property == AnimationProperties.COLOR_FILTER) {
            // The earlier color filter animation is taken off the layer first, so the layer stops
            // updating it once it is replaced.
            if (colorFilterAnimation != null) {
                layer.removeAnimation(colorFilterAnimation);
            }

            colorFilterAnimation = new ConstantKeyframe<>(callback, null);
            colorFilterAnimation.addListener(this);
            layer.addAnimation(colorFilterAnimation);
        } else if (property == AnimationProperties.BLUR_RADIUS) {
            // An existing blur animation, from the layer effect or an earlier callback, just
            // receives the callback; otherwise a constant keyframe driven by the callback is
            // created, listened to and registered.
            if(blurAnimation != null) {
                blurAnimation.setValueCallback(callback);
            } else {
                blurAnimation = new ConstantKeyframe<>(callback, null);
                blurAnimation.addListener(this);
                layer.addAnimation(blurAnimation);
            }
        } else if (property == Integer.valueOf(5) && transformAnimation != null) {
            transformAnimation.colorAnimation.setValueCallback(callback);
        } else if (property == AnimationProperties.DROP_SHADOW_OPACITY && transformAnimation != null) {
            transformAnimation.setOpacityCallback(callback);
        } else if (property == AnimationProperties.DROP_SHADOW_DIRECTION && transformAnimation != null) {
            transformAnimation.directionAnimation.setValueCallback(callback);
        } else if (property == AnimationProperties.DROP_SHADOW_DISTANCE && transformAnimation != null) {
            transformAnimation.distanceAnimation.setValueCallback(callback);
        } else if (property == AnimationProperties.DROP_SHADOW_RADIUS && transformAnimation != null) {
            transformAnimation.radiusAnimation.setValueCallback(callback);
        }
    }

    @Override
    public final void drawOn(Canvas canvas, Matrix parentMatrix, int alpha) {
        if (hidden || colorAnimation == null) {
            return;
        }
        paint.setColor(colorAnimation.getIntValue(colorAnimation.getCurrentKeyframe(), colorAnimation.getInterpolatedKeyframeProgress()));
        // Combines the caller's alpha (0 to 255) with the animated opacity percentage, e.g. alpha
        // 255 and opacity 50 give 255 × 0.5 = 127.5, truncated to 127; the next line clamps to
        // 0..255.
        int opacity = (int) ((alpha / 255f * (float) opacityAnimation.getValue() / 100f) * 255);
        PointF pointF = GeometryUtils.SHARED_POINT;
        paint.setAlpha(Math.max(0, Math.min(255, opacity)));

        if (colorFilterAnimation != null) {
            paint.setColorFilter((ColorFilter) colorFilterAnimation.getValue());
        }

        if (blurAnimation != null) {
            float blurRadius = blurAnimation.getValue();
            // A zero radius removes any mask filter; a radius equal to the previous draw's keeps
            // the filter already on the paint.
            if (blurRadius == 0f) {
                paint.setMaskFilter(null);
            } else if (blurRadius != this.blurRadius) {
                // The layer caches the last mask filter together with its radius.
                BlurMaskFilter filter;
                if (layer.blurMaskFilterRadius == blurRadius) {
                    filter = layer.blurMaskFilter;
                } else {
                    // A new filter uses half the animated radius and is stored on the layer with
                    // its radius, so a later draw at the same radius reuses it.
                    filter = layer.blurMaskFilter = new BlurMaskFilter(blurRadius / 2f, BlurMaskFilter.Blur.NORMAL);
                    layer.blurMaskFilterRadius = blurRadius;
                }
                paint.setMaskFilter(filter);
            }
            this.blurRadius = blurRadius;
        }

        if (transformAnimation != null) {
            transformAnimation.applyShadow(paint);
        }

        // The path is rebuilt on each draw with the current parent matrix, since the providers'
        // paths and the matrix can change between frames.
        path.reset();
        for (int i = 0; i < contents.size(); i++) {
            path.addPath(((PathProvider) contents.get(i)).getPath(), parentMatrix);
        }
        canvas.drawPath(path, paint);
        AppComponentHolder.decrementCounter();
    }
}
