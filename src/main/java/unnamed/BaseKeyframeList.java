/*
 * Holds the keyframes of a keyframe source and reports whether they describe a static value. The
 * list is kept by reference, so later changes to it show up in getKeyframes, isStatic and
 * toString.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class BaseKeyframeList<V, O> implements KeyframeSource<V, O> {
    public final List<Keyframe<V>> keyframes;

    @Override
    public final List<Keyframe<V>> getKeyframes() {
        return this.keyframes;
    }

    public BaseKeyframeList(List<Keyframe<V>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public final boolean isStatic() {
        // Static means an empty list, or exactly one keyframe that has no interpolator; two or
        // more keyframes are never static.
        return this.keyframes.isEmpty() || (this.keyframes.size() == 1 && this.keyframes.get(0).hasNoInterpolator());
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list prints as an empty string.
        if (!this.keyframes.isEmpty()) {
            builder.append("values=");
            builder.append(Arrays.toString(this.keyframes.toArray()));
        }
        return builder.toString();
    }
}
