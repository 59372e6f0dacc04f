/*
 * Adapts an ActionHandler into an androidx Observer: each value passed to onChanged goes to the
 * handler's invoke. Equality and hashing follow the wrapped handler, so two wrappers around equal
 * handlers match.
 */
package com.lorsaza.gphone.ap.setup;

import androidx.lifecycle.Observer;

import unnamed.ActionHandler;

public final class ObserverDelegate implements Observer, kotlin.jvm.internal.FunctionAdapter {
   public final ActionHandler actionHandler;

   public ObserverDelegate(ActionHandler action) {
      actionHandler = action;
   }

   @Override
   public final boolean equals(Object other) {
      // Only an object that is both an Observer and a FunctionAdapter can match, and then only
      // when its delegate equals this handler; null or any other object gives false.
      if (other instanceof Observer && other instanceof kotlin.jvm.internal.FunctionAdapter) {
         kotlin.Function delegate = ((kotlin.jvm.internal.FunctionAdapter)other).getFunctionDelegate();
         return actionHandler.equals(delegate);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return actionHandler.hashCode();
   }

   @Override
   public final void onChanged(Object value) {
      actionHandler.invoke(value);
   }

   @Override
   public final kotlin.Function<?> getFunctionDelegate() {
      return actionHandler;
   }
}
