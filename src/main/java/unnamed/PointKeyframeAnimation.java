/*
 * Animates a scale value between keyframes, interpolating x and y separately with the keyframe
 * progress unless a value callback supplies the result.
 */
package unnamed;

import java.util.List;

public final class PointKeyframeAnimation extends BaseListSource<Scale> {

  /**
   * The same instance is returned from every interpolated getValue call, so callers must copy it
   * before the next call if they keep it.
   */
  public final Scale reusablePoint = new Scale();

  public PointKeyframeAnimation(List<? extends Keyframe<Scale>> keyframes) {
    super(keyframes);
  }

  @Override public final Scale getValue(Keyframe<Scale> keyframe, float keyframeProgress) {
    // Both ends must be present; a keyframe missing either one throws instead of interpolating.
    if (keyframe.startValue == null || keyframe.endValue == null) {
      throw new IllegalStateException("Missing values for keyframe.");
    }

    Scale startPoint = keyframe.startValue;
    Scale endPoint = keyframe.endValue;

    if (valueCallback != null) {
      getLinearCurrentKeyframeProgress();
      Scale result = valueCallback.dispatch(startPoint, endPoint);
      // A non-null callback result replaces interpolation; a null result falls through to it.
      if (result != null) {
        return result;
      }
    }

    float scaleX = GeometryUtils.lerp(startPoint.scaleX, endPoint.scaleX, keyframeProgress);
    float scaleY = GeometryUtils.lerp(startPoint.scaleY, endPoint.scaleY, keyframeProgress);

    reusablePoint.scaleX = scaleX;
    reusablePoint.scaleY = scaleY;

    return reusablePoint;
  }
}
