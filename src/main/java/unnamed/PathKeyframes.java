/*
 * A keyframe list of shape data whose animation yields Path values, built as a
 * ShapeKeyframeAnimation over the same keyframes.
 */
package unnamed;

import android.graphics.Path;

import java.util.List;

public final class PathKeyframes extends BaseKeyframeList<ShapeData, Path> {
  public PathKeyframes(List keyframes) {
    super(keyframes);
  }

  @Override
  public final BaseKeyframeAnimation<ShapeData, Path> createAnimation() {
    return new ShapeKeyframeAnimation(keyframes);
  }
}
