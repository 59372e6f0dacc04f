/*
 * Calls the wrapped SelfGetter and returns its fragment as a ViewModelStoreOwner. The cast throws
 * ClassCastException if that fragment does not implement the interface.
 */
package com.lorsaza.gphone.ap.setup;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ViewModelStoreOwnerGetter extends Lambda implements Function0 {
   public final SelfGetter selfGetter;

   public ViewModelStoreOwnerGetter(SelfGetter $this_viewModelStore) {
      super(0);
      this.selfGetter = $this_viewModelStore;
   }

   @Override
   public final Object invoke() {
      return (ViewModelStoreOwner)selfGetter.invoke();
   }
}
