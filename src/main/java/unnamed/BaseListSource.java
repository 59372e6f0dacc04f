/*
 * Abstract keyframe animation base whose keyframe type and output value type are both T.
 */
package unnamed;

import java.util.List;

public abstract class BaseListSource<T> extends BaseKeyframeAnimation<T, T> {

   public BaseListSource(List keyframes) {
      super(keyframes);
   }
}
