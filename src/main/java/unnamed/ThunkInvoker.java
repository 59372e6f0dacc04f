/*
 * A producer whose kind selects its action: kind 0 sets the blockRunner field of a
 * CoroutineLiveData target to null and returns Unit, while any other kind returns a
 * SerializableBoolean target's value.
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
            // The live data's block runner field is private in the library: cleared by reflection.
            try {
               java.lang.reflect.Field runner = CoroutineLiveData.class.getDeclaredField("blockRunner");
               runner.setAccessible(true);
               runner.set(this.target, null);
            } catch (ReflectiveOperationException e) {
               // A field that is missing or inaccessible surfaces as IllegalStateException.
               throw new IllegalStateException(e);
            }
            return Unit.UNIT;
         default:
            return ((SerializableBoolean)this.target).value;
      }
   }
}
