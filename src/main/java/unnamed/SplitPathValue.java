package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * A position given as separate x and y values; it has no keyframes of its own.
 */
public final class SplitPathValue implements KeyframeSource<PointF, PointF> {
    public final FloatKeyframeList xAnimation;
    public final FloatKeyframeList yAnimation;

    public SplitPathValue(FloatKeyframeList xAnimation, FloatKeyframeList yAnimation) {
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean isStatic() {
        return xAnimation.isStatic() && yAnimation.isStatic();
    }

    @Override
    public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        return new SplitDimensionPathAnimation((FloatAnimation) xAnimation.createAnimation(), (FloatAnimation) yAnimation.createAnimation());
    }
}
