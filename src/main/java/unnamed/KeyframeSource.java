/*
 * Contract for a source of keyframes that builds an animation over them and reports whether it is
 * static.
 */
package unnamed;

import java.util.List;

public interface KeyframeSource<K, A> {
    List<Keyframe<K>> getKeyframes();

    BaseKeyframeAnimation<K, A> createAnimation();

    boolean isStatic();
}
