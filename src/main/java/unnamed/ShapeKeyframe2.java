/*
 * Keyframe source for text document values that does not interpolate between keyframes, returning
 * the start value until progress reaches exactly 1.
 */
package unnamed;

import com.airbnb.lottie.model.DocumentData;

import java.util.List;

public final class ShapeKeyframe2 extends BaseListSource {

    public ShapeKeyframe2(List list) {
        super(list);
    }

    @Override
    public final Object getValue(Keyframe keyframe, float v) {
        // Progress 0.99 still gives the start value, and at 1.0 a missing end value also falls
        // back to the start value.
        if (v == 1.0F && keyframe.endValue != null) {
            return (DocumentData) keyframe.endValue;
        }

        return (DocumentData) keyframe.startValue;
    }
}
