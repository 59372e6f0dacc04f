/*
 * Produces PointF values for point keyframes: both getValue overloads funnel into
 * interpolateValue. If the inherited valueCallback returns a value, that value is used. Otherwise
 * start and end are blended with separate x and y progress into one shared point.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * Interpolates between a set of {@link PointF} values.
 */
public final class InterpolatingPointEvaluator extends BaseListSource<PointF> {

    /**
     * Every default interpolation overwrites and returns this same object, so callers must copy a
     * point they keep past the next call.
     */
    public final PointF reusablePoint = new PointF();

    public InterpolatingPointEvaluator(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF getValue(Keyframe<PointF> keyframe, float linearKeyframeProgress,
                                         float xInterpolatedKeyframeProgress, float yInterpolatedKeyframeProgress) {
        return interpolateValue(keyframe, xInterpolatedKeyframeProgress, yInterpolatedKeyframeProgress);
    }

    @Override
    public PointF getValue(Keyframe<PointF> keyframe, float interpolatedKeyframeProgress) {
        // One progress value drives both axes here.
        return interpolateValue(keyframe, interpolatedKeyframeProgress, interpolatedKeyframeProgress);
    }

    public PointF interpolateValue(Keyframe<PointF> keyframe, float xInterpolatedKeyframeProgress,
                                   float yInterpolatedKeyframeProgress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        PointF startPoint = keyframe.startValue;
        PointF endPoint = keyframe.endValue;

        // A null from the callback falls through to the default per-axis blend below.
        if (valueCallback != null) {
            var interpolator = keyframe.interpolator;
            //noinspection unused
            interpolator.getClass();
            notifyListeners();
            PointF value = valueCallback.dispatch(startPoint, endPoint);
            if (value != null) {
                return value;
            }
        }

        float x = Interpolator2.interpolate(
                endPoint.x, startPoint.x, xInterpolatedKeyframeProgress, startPoint.x);
        float y = Interpolator2.interpolate(
                endPoint.y, startPoint.y, yInterpolatedKeyframeProgress, startPoint.y);
        reusablePoint.set(x, y);
        return reusablePoint;
    }
}
