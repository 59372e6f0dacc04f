/*
 * Animates a point by driving separate x and y float animations with the same progress and
 * combining their values into a PointF. Optional per-axis Dispatcher callbacks can replace either
 * coordinate with a value computed from the current keyframe's start and end values. Listeners on
 * the base animation are told after each progress change.
 */
package unnamed;

import android.graphics.PointF;

import java.util.Collections;

public final class SplitDimensionPathAnimation extends BaseKeyframeAnimation {

    public final FloatAnimation yAnimation;
    public final FloatAnimation xAnimation;
    public Dispatcher<Float> yValueCallback;
    public Dispatcher<Float> xValueCallback;
    public final PointF point;
    public final PointF reusablePoint;

    @Override
    public final void setProgress(float progress) {
        // Both axes advance before point is updated, so listeners see the new x and y together.
        this.xAnimation.setProgress(progress);
        this.yAnimation.setProgress(progress);
        this.point.set(((Float)this.xAnimation.getValue()).floatValue(), ((Float)this.yAnimation.getValue()).floatValue());

        for (int i = 0; i < this.listeners.size(); ++i) {
            ((BaseKeyframeAnimation.AnimationListener)this.listeners.get(i)).onValueChanged();
        }

    }

    /**
     * Always returns reusablePoint, the same PointF instance each call, and does not read
     * progress. Each coordinate falls back to point when its callback is missing, no keyframe is
     * current, or the callback returns null. With an x callback giving 5 and no y callback, a
     * stored point (1, 2) yields (5, 2).
     */
    public final PointF getPoint(float progress) {
        Dispatcher<Float> xCallback = this.xValueCallback;
        Float y = null;
        Float x;
        if (xCallback != null) {
            Keyframe keyFrame = this.xAnimation.getCurrentKeyframe();
            if (keyFrame != null) {
                this.xAnimation.getLinearCurrentKeyframeProgress();
                x = (Float)this.xValueCallback.dispatch(keyFrame.startValue, keyFrame.endValue);
            } else {
                x = null;
            }
        } else {
            x = null;
        }

        if (this.yValueCallback != null) {
            Keyframe keyFrame = this.yAnimation.getCurrentKeyframe();
            if (keyFrame != null) {
                this.yAnimation.getLinearCurrentKeyframeProgress();
                y = (Float)this.yValueCallback.dispatch(keyFrame.startValue, keyFrame.endValue);
            }
        }

        PointF thisPoint = this.point;
        PointF point = this.reusablePoint;
        if (x == null) {
            point.set(thisPoint.x, 0.0F);
        } else {
            point.set(x.floatValue(), 0.0F);
        }

        if (y == null) {
            point.set(point.x, thisPoint.y);
        } else {
            point.set(point.x, y.floatValue());
        }

        return point;
    }

    @Override
    public final Object getValue() {
        return this.getPoint(0.0F);
    }

    @Override
    public final Object getValue(Keyframe keyframe, float keyframeProgress) {
        return this.getPoint(keyframeProgress);
    }

    public SplitDimensionPathAnimation(FloatAnimation xAnimation, FloatAnimation yAnimation) {
        // The base gets an empty keyframe list. The final setProgress call fills point with the
        // axis values at the starting progress.
        super(Collections.EMPTY_LIST);
        this.point = new PointF();
        this.reusablePoint = new PointF();
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;
        this.setProgress(this.progress);
    }
}
