/*
 * Interpolates gradient keyframes, each an ArrayPair of float positions and int colors. Every
 * frame is written into one ArrayPair buffer that is sized once, from the first keyframe's start
 * value.
 */
package unnamed;

import java.util.List;

public final class GradientKeyframeAnimation extends BaseListSource {

    public final ArrayPair reusableGradient;

    public GradientKeyframeAnimation(List keyframes) {
        super(keyframes);

        int count = 0;
        // get(0) needs a non-empty keyframe list. A null start value leaves count at 0, giving
        // zero-length buffers.
        final ArrayPair startValue = (ArrayPair) ((Keyframe) keyframes.get(0)).startValue;
        if (startValue != null) {
            count = startValue.indices.length;
        }

        reusableGradient = new ArrayPair(new float[count], new int[count]);
    }

    /**
     * Gets the interpolated gradient.
     * The actual returned object will be the same one every time for performance reasons so if you need to keep it around, you should
     * copy it.
     */
    @Override
    public Object getValue(Keyframe keyframe, float keyframeProgress) {
        ArrayPair start = (ArrayPair) keyframe.startValue;
        ArrayPair end = (ArrayPair) keyframe.endValue;
        ArrayPair result = reusableGradient;
        int[] startColors = start.indices;
        int[] endColors = end.indices;
        // Start and end must have equal stop counts; for example, 3 against 4 throws with the
        // message "Lengths vary (3 vs 4)".
        if (startColors.length != endColors.length) {
            StringBuilder builder = new StringBuilder("Cannot interpolate between gradients. Lengths vary (")
                    .append(startColors.length).append(" vs ");
            String message = builder.append(endColors.length).append(")").toString();
            throw new IllegalArgumentException(message);
        }
        // Positions and colors use the same progress. At progress 0.5, a stop moving from 0.2 to
        // 0.6 lands at 0.4.
        for (int i = 0; i < startColors.length; i++) {
            result.values[i] = GeometryUtils.lerp(start.values[i], end.values[i], keyframeProgress);
            result.indices[i] = ColorMath.interpolateColor(keyframeProgress, startColors[i], endColors[i]);
        }
        return result;
    }
}
