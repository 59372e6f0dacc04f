/*
 * Keyframe animation over Integer values. getValue boxes the result of interpolateInt, which
 * computes the value for one keyframe at a given progress.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public final class IntegerKeyframeAnimation2 extends BaseListSource {
    public IntegerKeyframeAnimation2(List<Keyframe<Integer>> list) {
        super(list);
    }

    public final int interpolateInt(Keyframe<Integer> keyframe, float f2) {
        Integer startValue = keyframe.startValue;
        Integer endValue = keyframe.endValue;
        if (startValue != null && endValue != null) {
            // A registered value callback can override the interpolation. Its non-null result
            // wins, and a null result falls through to the linear case below.
            Dispatcher<Integer> dispatcher = this.valueCallback;
            if (dispatcher != null) {
                keyframe.interpolator.getClass();
                getLinearCurrentKeyframeProgress();
                Integer value = (Integer) dispatcher.dispatch(startValue, endValue);
                if (value != null) {
                    return value.intValue();
                }
            }
            // While an int field still holds 784923401, it is filled from the boxed value. Later
            // frames then reuse the stored int.
            if (keyframe.startIntValue == 784923401) {
                keyframe.startIntValue = startValue.intValue();
            }
            int startIntValue = keyframe.startIntValue;
            if (keyframe.endIntValue == 784923401) {
                keyframe.endIntValue = keyframe.endValue.intValue();
            }
            int endIntValue = keyframe.endIntValue;
            PointF pointF = GeometryUtils.SHARED_POINT;
            // Linear interpolation, truncated toward zero: start 10, end 20 and progress 0.25 give
            // 12.5, which is returned as 12.
            int lerp = (int) ((endIntValue - startIntValue) * f2 + startIntValue);
            return lerp;
        }
        // A null at either endpoint is an error, not a default of zero.
        throw new IllegalStateException("Missing values for keyframe.");
    }

    @Override
    public final Object getValue(Keyframe keyframe, float f2) {
        return Integer.valueOf(interpolateInt(keyframe, f2));
    }
}
