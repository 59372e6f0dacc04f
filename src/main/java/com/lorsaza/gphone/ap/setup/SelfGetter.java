package com.lorsaza.gphone.ap.setup;

import unnamed.FunctionBase;
import unnamed.Producer;

/**
 * Zero-argument producer that always returns the same fragment it was built with.
 */
public final class SelfGetter extends FunctionBase implements Producer {
   public final AppSetupRequestPermissionsFrg $instance;

   public SelfGetter(AppSetupRequestPermissionsFrg instance) {
      super(0);
      this.$instance = instance;
   }

   @Override
   public final Object invoke() {
      return $instance;
   }
}
