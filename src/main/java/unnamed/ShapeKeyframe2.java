package unnamed;

import java.util.List;

public final class ShapeKeyframe2 extends ListKeyframeAnimation {

    public ShapeKeyframe2(List list) {
        super(list);
    }

    /**
     * There is no interpolation. The start value is kept until progress is exactly 1 and an end
     * value exists.
     */
    @Override
    public final Object getValueAt(AnimKeyframe keyframe, float v) {
        if (v == 1.0F && keyframe.endValue != null) {
            return (TextData) keyframe.endValue;
        }

        return (TextData) keyframe.startValue;
    }
}
