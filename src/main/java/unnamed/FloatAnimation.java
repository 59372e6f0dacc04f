/*
 * Float keyframe animation that turns the current keyframe and its progress into one float. A
 * value callback can override the result; otherwise the boxed start and end values are cached as
 * primitives on the keyframe and interpolated linearly.
 */
package unnamed;

import java.util.List;

public final class FloatAnimation extends BaseListSource<Float> {
  public FloatAnimation(List<Keyframe<Float>> keyframes) {
    super(keyframes);
  }

  public FloatAnimation() {
    super(null);
    // Not usable without keyframes.
    throw null;
  }

  /**
   * Combines the base class's current keyframe with its interpolated progress.
   */
  public float getFloatValue() {
    return interpolateValue(getCurrentKeyframe(), getInterpolatedCurrentKeyframeProgress());
  }

  @Override public Float getValue(Keyframe<Float> keySet, float operations) {
    return interpolateValue(keySet, operations);
  }

  public float interpolateValue(Keyframe<Float> keySet, float resultKey) {
    if (keySet.startValue == null || keySet.endValue == null) {
      throw new IllegalStateException("Missing values for keyframe.");
    }
    // A non-null callback result replaces interpolation; a null result falls through to the lerp
    // below.
    if (valueCallback != null) {
      // The progress is queried but not handed to the callback.
      getProgress();
      Float value =
          valueCallback.dispatch(keySet.startValue, keySet.endValue);
      if (value != null) return value;
    }
    // -3987645.8F acts as the "not yet cached" marker, so each keyframe unboxes its start value at
    // most once.
    if (keySet.startValueFloat == -3987645.8F) {
      keySet.startValueFloat =
          keySet.startValue;
    }
    float startValue = keySet.startValueFloat;
    if (keySet.endValueFloat == -3987645.8F) {
      keySet.endValueFloat = keySet.endValue;
    }
    float endValue = keySet.endValueFloat;
    // Example: start 10, end 20, progress 0.25 gives 12.5.
    return GeometryUtils.lerp(startValue, endValue, resultKey);
  }
}
