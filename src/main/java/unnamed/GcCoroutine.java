/*
 * Coroutine body that asks the JVM to run garbage collection and then completes with Unit.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

@CoroutineDebugMetadata(
   c = "com.lorsaza.gphone.base.lang.blSystem$Gc$2",
   f = "blSystem.kt",
   l = {},
   m = "invokeSuspend"
)
public final class GcCoroutine extends ArityFunction2 implements TwoArgFunction {
   public final Producer<Unit> callback;

   public GcCoroutine(Producer<Unit> callback, Continuation3<? super GcCoroutine> continuation) {
      super(2, (Continuation3)continuation);
      this.callback = callback;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed incoming result is rethrown before the collection request is made.
      ResultUnwrapper.throwIfFailure(result);
      System.gc();
      return Unit.UNIT;
   }

   @Override
   public final Continuation3 create(Continuation3 continuation, Object value) {
      // Each start gets a fresh instance that carries the same callback.
      return (Continuation3)(new GcCoroutine(this.callback, continuation));
   }

   @Override
   public final Object invoke2(Object scope, Object continuation) {
      // Builds the instance and runs its body at once; the body never suspends, so this returns
      // Unit directly.
      return ((GcCoroutine)this.create((Continuation3)continuation, (CoroutineScope)scope)).invokeSuspend(Unit.UNIT);
   }
}
