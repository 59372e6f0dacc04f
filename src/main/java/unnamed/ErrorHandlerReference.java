/*
 * Adapts a bound receiver into a one-argument Kotlin function: invoking it passes the given
 * Throwable to the receiver's onFailure and returns Unit.
 */
package unnamed;

public final class ErrorHandlerReference extends ReceiverlessRequest implements kotlin.jvm.functions.Function1 {
   @Override
   public final Object invoke(Object arg) {
      Throwable error = (Throwable)arg;
      ((ChildJobBase)this.receiver).onFailure(error);
      return Unit.UNIT;
   }

   public ErrorHandlerReference(int arity, Object boundReceiver, Class owner, String name, String signature, int flags) {
      super(arity, boundReceiver, owner, name, signature, flags);
   }
}
