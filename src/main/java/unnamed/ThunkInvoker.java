/*
 * Zero-argument action whose behaviour depends on kind: kind 0 clears a field on a
 * CoroutineLiveData and returns Unit, and any other kind returns a SerializableBoolean's value.
 */
package unnamed;

import androidx.lifecycle.CoroutineLiveData;

public final class ThunkInvoker implements Producer {
   public final int kind;
   public final Object target;

   public ThunkInvoker(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            ((CoroutineLiveData)this.target).鸓 = null;
            return Unit.UNIT;
         // Every kind other than 0 requires target to be a SerializableBoolean, or the cast fails.
         default:
            return ((SerializableBoolean)this.target).value;
      }
   }
}
