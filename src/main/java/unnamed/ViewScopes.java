package unnamed;

import android.view.View;

public final class ViewScopes {
   public static final ValueSupplier2 getViewScope(View view) {
      // The scope is cached in the view under this tag id, so repeated calls for one view share a
      // single scope until the view is detached.
      Object tag = view.getTag(2131296429);
      if(tag != null && tag instanceof ValueSupplier2) {
         return (ValueSupplier2)tag;
      }

      final ViewScopeHolder scopeHolder = new ViewScopeHolder(ScopeContext.CoroutineContextHelper.plusContexts(ColorMath.createDefaultInfo(), CoroutineContexts.mainNowContext));
      view.setTag(2131296429, scopeHolder);
      final View target = view;
      // the scope is closed once the view is detached
      view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
         @Override
         public void onViewAttachedToWindow(View v) {
         }

         @Override
         public void onViewDetachedFromWindow(View v) {
            // Removing the listener and clearing the tag before closing means a reattached view
            // gets a fresh scope.
            target.removeOnAttachStateChangeListener(this);
            target.setTag(2131296429, null);
            scopeHolder.close();
         }
      });

      return scopeHolder;
   }
}
