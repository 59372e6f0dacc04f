/*
 * Holds one target whose type the constructor chooses: a list of trims for drawPath or a
 * DispatchingHandler for cancelCallback; calling the method meant for the other kind fails its
 * cast.
 */
package unnamed;

import android.graphics.Path;
import android.os.Looper;

import java.util.ArrayList;

public final class PathScheduler {
   public final Object target;

   public PathScheduler(FloatKeyframeList list) {
      this.target = list;
   }

   public PathScheduler(Looper looper) {
      this.target = new DispatchingHandler(looper, true);
   }

   public void drawPath(Path path) {
      ArrayList list = (ArrayList)this.target;

      for(int i = list.size() - 1; i >= 0; --i) {
         ThreeValueAnimation trim = (ThreeValueAnimation)list.get(i);
         PathMeasureLocal measureLocal = PathUtils.measureLocal;
         if (trim != null && !trim.hidden) {
            // Start and end are percentages scaled to 0..1, offset is degrees scaled to whole
            // turns, and trims apply from last to first.
            PathUtils.trimPath(path, trim.start.getFloatValue() / 100.0F, trim.end.getFloatValue() / 100.0F, trim.offset.getFloatValue() / 360.0F);
         }
      }

   }

   public PathScheduler() {
      this.target = new ArrayList();
   }

   public void cancelCallback(Runnable runnable) {
      ((DispatchingHandler)this.target).removeCallbacks(runnable);
   }
}
