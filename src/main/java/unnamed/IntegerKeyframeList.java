/*
 * Keyframe list of integer values whose animation is an IntegerKeyframeAnimation2 built over these
 * keyframes.
 */
package unnamed;

import java.util.List;

public final class IntegerKeyframeList extends BaseKeyframeList<Integer, Integer> {

    @Override
    public final BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation2(keyframes);
    }

    public IntegerKeyframeList(List keyframes) {
        super(keyframes);
    }
}
