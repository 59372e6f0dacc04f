/*
 * Animator update listener with two behaviours, picked by kind. For kind 0, each animated Float
 * goes into the given MaterialShapeDrawable through 羉, and also into the AppBarLayout's 攩
 * background when that is a MaterialShapeDrawable. Every listener in the layout's د list and 飆
 * collection is then called through 蠲. Any other kind only calls 蠲 on the target.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.ArrayList;
import java.util.Iterator;

public final class ElevationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
   public final Object drawable;
   public final int kind;
   public final Object target;

   public ElevationAnimatorListener(int kind, Object target, Object drawable) {
      this.kind = kind;
      this.target = target;
      this.drawable = drawable;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      switch(this.kind) {
      case 0:
         AppBarLayout layout = (AppBarLayout)this.target;
         MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable)this.drawable;
         // Kind 0 requires the animator to produce Float values; any other value type makes this
         // cast throw.
         float elevation = ((Float)animator.getAnimatedValue()).floatValue();
         shapeDrawable.羉(elevation);
         Drawable background = layout.攩;
         if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable)background).羉(elevation);
         }

         // The size is read once before the loop, so listeners added during these callbacks are
         // not visited in this update.
         ArrayList listeners = layout.د;
         int size = listeners.size();
         int index = 0;
         while (index < size) {
            Object listener = listeners.get(index);
            index++;
            ((AppBarLayout.LiftOnScrollListener)listener).蠲();
         }

         Iterator<AppBarLayout.LiftOnScrollProgressListener> iterator = layout.飆.iterator();
         while(iterator.hasNext()) {
            iterator.next().蠲();
         }
         break;
      default:
         ((ViewPropertyAnimatorUpdateListener)this.target).蠲();
      }

   }
}
