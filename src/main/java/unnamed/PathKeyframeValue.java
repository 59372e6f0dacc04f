/*
 * Turns a keyframe progress value into a point on the keyframe's path. getValue first offers the
 * start and end values to an optional value callback. Otherwise it measures the path and samples
 * the position at the progress share of its length. The PathMeasure, the position array and the
 * PointF are reused across calls, so the next call overwrites the returned point.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.ArrayList;

public final class PathKeyframeValue extends BaseListSource {
   public final PointF point = new PointF();
   public final PathMeasure measure = new PathMeasure();
   public final float[] pos = new float[2];
   public ShapeKeyframe lastSegment;

   public PathKeyframeValue(ArrayList list) {
      super(list);
   }

   @Override
   public final Object getValue(Keyframe keyframe, float progress) {
      ShapeKeyframe shapeKeyframe = (ShapeKeyframe)keyframe;
      Path path = shapeKeyframe.path;
      if (path == null) {
         // Without a path, the keyframe's start value is returned unchanged.
         return (PointF)keyframe.startValue;
      } else {
         Dispatcher<PointF> callback = this.valueCallback;
         PointF value;
         if (callback != null) {
            // Throws NullPointerException when endFrame is null.
            shapeKeyframe.endFrame.getClass();
            Object startValue = shapeKeyframe.startValue;
            Object endValue = shapeKeyframe.endValue;
            this.getLinearCurrentKeyframeProgress();
            value = (PointF)callback.dispatch(startValue, endValue);
            if (value != null) {
               return value;
            }
         }

         // the path measure is only rebuilt when the keyframe changes
         if (this.lastSegment != shapeKeyframe) {
            this.measure.setPath(path, false);
            this.lastSegment = shapeKeyframe;
         }

         // Progress becomes a distance along the path: with a length of 200, progress 0.25 samples
         // the point at 50.
         progress *= this.measure.getLength();
         this.measure.getPosTan(progress, this.pos, (float[])null);
         value = this.point;
         float[] position = this.pos;
         value.set(position[0], position[1]);
         return this.point;
      }
   }
}
