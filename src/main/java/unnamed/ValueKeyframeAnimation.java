/*
 * Keyframe list of ArrayPair values. Each createAnimation call wraps the same keyframes in a new
 * GradientKeyframeAnimation.
 */
package unnamed;

import java.util.List;

public final class ValueKeyframeAnimation extends BaseKeyframeList<ArrayPair, ArrayPair> {

    public ValueKeyframeAnimation(List<Keyframe<ArrayPair>> list) {
        super(list);
    }

    @Override
    public final BaseKeyframeAnimation<ArrayPair, ArrayPair> createAnimation() {
        return new GradientKeyframeAnimation(this.keyframes);
    }
}
