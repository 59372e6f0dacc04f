/*
 * Gives each view one coroutine scope, stored in a view tag, with a supervisor job on the main
 * context, and cancels it when the view detaches from its window.
 */
package unnamed;

import android.view.View;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.SupervisorKt;

public final class ViewScopes {
   public static final CoroutineScope getViewScope(View view) {
      Object tag = view.getTag(2131296429);
      // A scope already in the tag is returned, so repeated calls share one scope until detach.
      if(tag != null && tag instanceof CoroutineScope) {
         return (CoroutineScope)tag;
      }

      final ViewScopeHolder scopeHolder = new ViewScopeHolder(SupervisorKt.SupervisorJob(null).plus(CoroutineContexts.mainNowContext));
      view.setTag(2131296429, scopeHolder);
      final View target = view;
      // the scope is closed once the view is detached
      view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
         @Override
         public void onViewAttachedToWindow(View v) {
         }

         @Override
         public void onViewDetachedFromWindow(View v) {
            // Removing the listener and clearing the tag lets the next call after detach build a
            // fresh scope.
            target.removeOnAttachStateChangeListener(this);
            target.setTag(2131296429, null);
            scopeHolder.close();
         }
      });

      return scopeHolder;
   }
}
