/*
 * Supplies CreationExtras for a view model lookup, reading the owner from the ValueSource on every
 * invoke. An owner that provides a default factory gives its default extras; any other owner gets
 * CreationExtras.Empty. The value must be a ViewModelStoreOwner, or the cast throws
 * ClassCastException.
 */
package com.lorsaza.gphone.ap.setup;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import unnamed.ValueSource;

public final class CreationExtrasGetter extends Lambda implements Function0 {
   public final Object $valueOwner;

   public CreationExtrasGetter(ValueSource valueOwner) {
      super(0);
      this.$valueOwner = valueOwner;
   }

   @Override
   public final Object invoke() {
      ViewModelStoreOwner owner = (ViewModelStoreOwner)((ValueSource)$valueOwner).getValue();
      HasDefaultViewModelProviderFactory factory;
      if (owner instanceof HasDefaultViewModelProviderFactory) {
         factory = (HasDefaultViewModelProviderFactory)owner;
      } else {
         factory = null;
      }

      CreationExtras extras;
      if (factory != null) {
         extras = factory.getDefaultViewModelCreationExtras();
      } else {
         extras = CreationExtras.Empty.INSTANCE;
      }

      return extras;
   }
}
