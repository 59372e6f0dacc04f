/*
 * Ends one animation in a batch of dragged items. Each end decrements the controller's shared
 * active count, and only the last one sorts the items, passes their positions to the remove
 * listener, resets each view's alpha, X translation and height (to TO), then clears the list.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;

public final class AnimationEndListener extends AnimatorListenerAdapter{
   public final DragController A1SQUARE;

   public final int TO;

   public AnimationEndListener(DragController a1square, int to){
      A1SQUARE = a1square;
      TO = to;
   }

   @Override
   public final void onAnimationEnd(Animator animation){
      int pos;
      View child;
      ArrayList items = A1SQUARE.items;
      --A1SQUARE.activeCount;
      if (A1SQUARE.activeCount == 0) {
         // Sorting first means the reported positions follow DraggedItem's own compareTo order.
         Collections.sort(items);
         int[] order = new int[items.size()];
         for (pos = order.length - 1; pos >= 0; pos--) {
            order[pos] = ((DragController.DraggedItem)items.get(pos)).position;
         }
         A1SQUARE.removeListener.onRemove(order);
         for (Object item : items) {
            child = ((DragController.DraggedItem)item).view;
            child.setAlpha(1);
            child.setTranslationX(0);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            lp.height = TO;
            child.setLayoutParams(lp);
         }
         items.clear();
      }
   }
}
