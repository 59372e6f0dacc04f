/*
 * Produces the packed int color at a point between two color keyframes. The keyframe's two ends go
 * first to the value callback, if one is set. When the callback is missing or returns null, the
 * two ends are blended with the progress clamped to 0..1. getValue routes the inherited generic
 * hook into this typed method.
 */
package unnamed;

import java.util.List;

public final class ColorKeyframeAnimation extends BaseListSource {
    public ColorKeyframeAnimation(List list) {
        super(list);
    }

    public final int interpolateValue(Keyframe<Integer> startKeyframe, float endProgress) {
        // Both ends must be present, or the method throws instead of guessing a color.
        if (startKeyframe.startValue != null && startKeyframe.endValue != null) {
            Integer startValue = (Integer) startKeyframe.startValue;
            int startInt = startValue;
            Integer endValue = (Integer) startKeyframe.endValue;
            int endInt = endValue;
            if (valueCallback != null) {
                getProgress();
                Integer integerValue = (Integer) valueCallback.dispatch(startValue, endValue);
                if (integerValue != null) {
                    return integerValue;
                }
            }
            // Clamping makes a progress of 1.3 blend as 1.0, which gives exactly the end color.
            return ColorMath.interpolateColor(GeometryUtils.clamp(endProgress, 0.0f, 1.0f), startInt, endInt);
        }
        throw new IllegalStateException("Missing values for keyframe.");
    }

    @Override
    public final Object getValue(Keyframe keyframe, float f) {
        return interpolateValue(keyframe, f);
    }
}
