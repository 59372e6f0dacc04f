/*
 * Returns the PermissionFragment captured at construction, for use where a no-argument producer of
 * that fragment is expected.
 */
package com.lorsaza.gphone.ap.setup;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class SelfGetter extends Lambda implements Function0 {
   public final PermissionFragment $instance;

   public SelfGetter(PermissionFragment instance) {
      super(0);
      this.$instance = instance;
   }

   @Override
   public final Object invoke() {
      return $instance;
   }
}
