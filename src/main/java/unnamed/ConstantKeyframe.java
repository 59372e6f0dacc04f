/*
 * A keyframe animation built with no keyframes that yields one fixed value through the value
 * callback; progress is stored but does not change the result.
 */
package unnamed;

import java.util.Collections;

public final class ConstantKeyframe<K, A> extends BaseKeyframeAnimation<K, A> {

    @Override
    public final void setProgress(float progress) {
        this.progress = progress;
    }

    public final A value;

    public ConstantKeyframe(Dispatcher<A> valueCallback, A value) {
        // With an empty keyframe list, the per-keyframe getValue overload just delegates to
        // getValue, and getEndProgress reports 1.
        super(Collections.<Keyframe<K>>emptyList());
        setValueCallback(valueCallback);
        this.value = value;
    }

    @Override public final float getEndProgress() {
        return 1f;
    }

    @Override public final A getValue() {
        // The fixed value is passed as both start and end, so the callback sees no interpolation
        // between two values.
        return valueCallback.dispatch(value, value);
    }

    @Override public final A getValue(Keyframe<K> keyframe, float keyframeProgress) {
        return getValue();
    }

    // the value callback may still be unset here
    @Override public final void notifyListeners() {
        if (valueCallback != null) {
            super.notifyListeners();
        }
    }
}
