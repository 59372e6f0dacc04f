/*
 * Float keyframe list whose animations are FloatAnimation instances; the no-argument form holds a
 * single keyframe with value 0.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class FloatKeyframeList extends BaseKeyframeList<Float, Float> {
    public FloatKeyframeList(List keyframes) {
        super(keyframes);
    }

    public FloatKeyframeList() {
        super(Collections.singletonList(new Keyframe<>(Float.valueOf(0.0f))));
    }

    @Override
    public final BaseKeyframeAnimation<Float, Float> createAnimation() {
        return new FloatAnimation(keyframes);
    }
}
