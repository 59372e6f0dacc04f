/*
 * Returns the ViewModelStore of the owner held by the ValueSource, reading the owner on each call.
 * The value must be a ViewModelStoreOwner, or the cast throws ClassCastException.
 */
package com.lorsaza.gphone.ap.setup;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import unnamed.ValueSource;

public final class ViewModelStoreGetter extends Lambda implements Function0 {
   public final Object $valueOwner;

   public ViewModelStoreGetter(ValueSource valueOwner) {
      super(0);
      this.$valueOwner = valueOwner;
   }

   @Override
   public final Object invoke() {
      return ((ViewModelStoreOwner)((ValueSource)$valueOwner).getValue()).getViewModelStore();
   }
}
