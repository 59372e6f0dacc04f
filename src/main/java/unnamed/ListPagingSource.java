/*
 * Keyframe list of Scale values whose animation is a PointKeyframeAnimation over the same
 * keyframes.
 */
package unnamed;

import java.util.List;

public final class ListPagingSource extends BaseKeyframeList<Scale, Scale> {
    public ListPagingSource(List list) {
        super(list);
    }

    @Override
    public final BaseKeyframeAnimation<Scale, Scale> createAnimation() {
        return new PointKeyframeAnimation(this.keyframes);
    }
}
