package unnamed;

import java.util.List;

/**
 * Supplies keyframes and the current keyframe for a possibly animated value.
 */
public interface KeyframeSource<K, A> {
    List<KeyframeEntry<K>> getKeyframes();

    eov<K, A> getCurrentKeyframe();

    boolean isAnimated();
}
