/*
 * Holds one animation keyframe: a start and end value, the frames where it starts and ends, and
 * either a single interpolator or separate x and y interpolators. getStartProgress and
 * getEndProgress turn those frames into fractions of the composition's frame range and cache the
 * results in fields that use Float.MIN_VALUE as a not-yet-computed marker. The single-value
 * constructor builds a static keyframe with no composition, which covers the whole 0 to 1 range.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class Keyframe<T> {
   public final T startValue;
   public final float startFrame;
   /**
    * Float.MIN_VALUE marks the cache as empty; it is filled on the first call to getStartProgress.
    */
   public float startProgress = Float.MIN_VALUE;
   public final Interpolator xInterpolator;
   public final FlowOptions composition;
   /**
    * Null means the keyframe runs to the end of the composition, so its end progress is 1.
    */
   public Float endFrame;
   public T endValue;
   public PointF endPoint = null;
   public final Interpolator interpolator;
   public float endProgress = Float.MIN_VALUE;
   public PointF startPoint = null;
   public int endIntValue = 784923401;
   public float startValueFloat = -3.9876458E06F;
   public int startIntValue = 784923401;
   public final Interpolator yInterpolator;
   public float endValueFloat = -3.9876458E06F;

   @Override
   public final String toString() {
      return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
   }

   public final boolean hasNoInterpolator() {
      boolean none;
      // True only when all three interpolators are null, as with keyframes from the single-value
      // constructor.
      if (this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null) {
         none = true;
      } else {
         none = false;
      }

      return none;
   }

   public final float getStartProgress() {
      FlowOptions options = this.composition;
      // A keyframe with no composition covers the whole range, starting at 0 here and ending at 1
      // in getEndProgress.
      if (options == null) {
         return 0.0F;
      } else {
         if (this.startProgress == Float.MIN_VALUE) {
            float compositionStart = options.startFrame;
            // For a composition running from frame 0 to frame 100, a keyframe starting at frame 25
            // gets 0.25.
            this.startProgress = (this.startFrame - compositionStart) / (options.endFrame - compositionStart);
         }

         return this.startProgress;
      }
   }

   public final float getEndProgress() {
      FlowOptions options = this.composition;
      if (options == null) {
         return 1.0F;
      } else {
         if (this.endProgress == Float.MIN_VALUE) {
            if (this.endFrame == null) {
               this.endProgress = 1.0F;
            } else {
               // With the same 0 to 100 composition, frames 25 to 75 give 0.25 + 50 / 100 = 0.75.
               this.endProgress = this.getStartProgress() + (this.endFrame - this.startFrame) / (options.endFrame - options.startFrame);
            }
         }

         return this.endProgress;
      }
   }

   /**
    * Uses separate x and y interpolators with no single interpolator. endFrame starts as null, so
    * end progress is 1 unless endFrame is set before it is first computed.
    */
   public Keyframe(FlowOptions composition, Object startValue, Object endValue, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame) {
      this.composition = composition;
      this.startValue = (T)startValue;
      this.endValue = (T)endValue;
      this.interpolator = null;
      this.xInterpolator = xInterpolator;
      this.yInterpolator = yInterpolator;
      this.startFrame = startFrame;
      this.endFrame = null;
   }

   public Keyframe(FlowOptions composition, T startValue, T endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
      this.composition = composition;
      this.startValue = startValue;
      this.endValue = endValue;
      this.interpolator = interpolator;
      this.xInterpolator = xInterpolator;
      this.yInterpolator = yInterpolator;
      this.startFrame = startFrame;
      this.endFrame = endFrame;
   }

   public Keyframe(FlowOptions composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
      this.composition = composition;
      this.startValue = startValue;
      this.endValue = endValue;
      this.interpolator = interpolator;
      this.xInterpolator = null;
      this.yInterpolator = null;
      this.startFrame = startFrame;
      this.endFrame = endFrame;
   }

   /**
    * Start and end hold the same value and the frames span the full float range.
    */
   public Keyframe(T value) {
      this.composition = null;
      this.startValue = value;
      this.endValue = value;
      this.interpolator = null;
      this.xInterpolator = null;
      this.yInterpolator = null;
      this.startFrame = Float.MIN_VALUE;
      this.endFrame = Float.MAX_VALUE;
   }
}
