/*
 * Animated rounded rectangle shape content that rebuilds its path from position, size and corner
 * radius keyframe animations. Each animation is registered with the layer and reports changes back
 * here, and onValueChanged marks the cached path stale and invalidates the drawable. getPath
 * rebuilds the path only when stale, then passes it to the PathScheduler, which holds the trim
 * paths collected in resolve.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class RoundedRectContent implements BaseKeyframeAnimation2.Listener, CompositeCallbacks, ShapePathContent {
    /**
     * True while path holds the current shape; getPath rebuilds only when it is false.
     */
    public boolean dirty;
    /**
     * path and rect are reused on every rebuild rather than allocated each time.
     */
    public final Path path = new Path();
    public final RectF rect = new RectF();
    public final PathScheduler contents;
    public final String name;
    public final boolean reversed;
    public final AnimDrawable drawable;
    public final BaseKeyframeAnimation2<?, PointF> position;
    public final BaseKeyframeAnimation2<?, PointF> size;
    public final FloatAnimation cornerRadius;

    public RoundedRectContent(AnimDrawable animDrawable, AnimLayer layer, RectShapeData rectShapeData) {
        this.contents = new PathScheduler();
        this.name = rectShapeData.name;
        this.reversed = rectShapeData.reversed;
        this.drawable = animDrawable;
        this.position = rectShapeData.position.createAnimation();
        this.size = rectShapeData.size.createAnimation();
        BaseKeyframeAnimation2<Float, Float> cornerRadiusAnimation = rectShapeData.cornerRadius.createAnimation();
        // The cast needs the corner radius animation to be a FloatAnimation.
        this.cornerRadius = (FloatAnimation) cornerRadiusAnimation;
        layer.addAnimation(this.position);
        layer.addAnimation(this.size);
        layer.addAnimation(cornerRadiusAnimation);
        this.position.addListener(this);
        this.size.addListener(this);
        cornerRadiusAnimation.addListener(this);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void resolveKeyPath(ContentKeyPath keyPath, int keyPathElementIndex, ArrayList accumulator, ContentKeyPath currentPartialKeyPath) {
        ClampUtils.addFilteredItem(keyPath, keyPathElementIndex, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public final void resolve(List<AnimContent> inwardBranch, List<AnimContent> list2) {
        for (int i = 0; i < inwardBranch.size(); i++) {
            AnimContent content = inwardBranch.get(i);
            if (content instanceof ThreeValueAnimation) {
                ThreeValueAnimation trimPathContent = (ThreeValueAnimation) content;
                // Only trim contents in SIMULTANEOUSLY mode are kept, and each also notifies this
                // content of its changes.
                if (trimPathContent.mode == AnimatableShape.Mode.SIMULTANEOUSLY) {
                    ((ArrayList) this.contents.target).add(trimPathContent);
                    trimPathContent.addListener(this);
                }
            }
        }
    }

    @Override
    public final void onValueChanged() {
        // Clearing the flag makes the next getPath call rebuild the shape.
        this.dirty = false;
        this.drawable.invalidateSelf();
    }

    @Override
    public final void addValueCallback(ValueCallback property, Object value) {
        // Keys are matched by identity, and an unknown key is ignored.
        if (value == PropertyKeys.SIZE) {
            this.size.setValueCallback(property);
        } else if (value == PropertyKeys.POSITION) {
            this.position.setValueCallback(property);
        } else if (value == PropertyKeys.CORNER_RADIUS) {
            this.cornerRadius.setValueCallback(property);
        }
    }

    @Override
    public final Path getPath() {
        if (this.dirty) {
            return this.path;
        }
        this.path.reset();
        // With reversed set, the path is left empty and marked current.
        if (this.reversed) {
            this.dirty = true;
            return this.path;
        }
        PointF sizeValue = this.size.getValue();
        float halfWidth = sizeValue.x / 2.0f;
        float halfHeight = sizeValue.y / 2.0f;
        FloatAnimation cornerRadiusAnimation = this.cornerRadius;
        float radius = cornerRadiusAnimation == null ? 0.0f : cornerRadiusAnimation.getFloatValue();
        float borderRadius = Math.min(halfWidth, halfHeight);
        // The radius is capped at half the shorter side, e.g. size 100 by 40 with radius 30 gives
        // halves 50 and 20 and a radius of 20.
        radius = Math.min(radius, borderRadius);
        PointF pointF = this.position.getValue();
        // Drawing starts on the right edge just below the top corner and runs down the right side,
        // along the bottom, up the left side and along the top, with one 90 degree arc at each
        // corner.
        this.path.moveTo(pointF.x + halfWidth, (pointF.y - halfHeight) + radius);
        this.path.lineTo(pointF.x + halfWidth, (pointF.y + halfHeight) - radius);
        if (radius > 0.0f) {
            float x = pointF.x + halfWidth;
            float right = radius * 2.0f;
            float top = pointF.y + halfHeight;
            // Each arc is drawn in a square of side twice the radius, set in the corner it rounds.
            this.rect.set(x - right, top - right, x, top);
            this.path.arcTo(this.rect, 0.0f, 90.0f, false);
        }
        this.path.lineTo((pointF.x - halfWidth) + radius, pointF.y + halfHeight);
        if (radius > 0.0f) {
            float x = pointF.x - halfWidth;
            float y = pointF.y + halfHeight;
            float f7 = radius * 2.0f;
            this.rect.set(x, y - f7, x + f7, y);
            this.path.arcTo(this.rect, 90.0f, 90.0f, false);
        }
        this.path.lineTo(pointF.x - halfWidth, (pointF.y - halfHeight) + radius);
        if (radius > 0.0f) {
            float left = pointF.x - halfWidth;
            float top = pointF.y - halfHeight;
            float right = radius * 2.0f;
            this.rect.set(left, top, left + right, top + right);
            this.path.arcTo(this.rect, 180.0f, 90.0f, false);
        }
        this.path.lineTo((pointF.x + halfWidth) - radius, pointF.y - halfHeight);
        if (radius > 0.0f) {
            float x = pointF.x + halfWidth;
            float right = radius * 2.0f;
            float top = pointF.y - halfHeight;
            this.rect.set(x - right, top, x, top + right);
            this.path.arcTo(this.rect, 270.0f, 90.0f, false);
        }
        this.path.close();
        // The scheduler gets the finished path before it is marked current.
        this.contents.drawPath(this.path);
        this.dirty = true;
        return this.path;
    }
}
