/*
 * Coroutine that is built eagerly but runs only when started: the constructor creates the body
 * with this object as receiver and completion, and onStart dispatches it through the context's
 * interceptor.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.DispatchException;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class LaunchCoroutine extends ErrorAwareTask {
   public final Continuation<Unit> continuation;

   public LaunchCoroutine(CoroutineContext context, Function2 block) {
      super(context, false);
      this.continuation = IntrinsicsKt.createCoroutineUnintercepted(block, this, this);
   }

   @Override
   public final void onStart() {
      Continuation<Unit> continuation = this.continuation;
      try {
         DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(continuation), Unit.INSTANCE);
      } catch (Throwable e) {
         Throwable cause = e;
         // DispatchException only wraps the dispatcher's failure, so its cause is what the
         // coroutine completes with.
         if (cause instanceof DispatchException) {
            cause = ((DispatchException) cause).getCause();
         }
         // complete this coroutine with the failure, then rethrow it
         this.resumeWith(kotlin.ResultKt.createFailure(cause));
         throw sneakyThrow(cause);
      }
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Erasure turns the cast into a no-op, so checked throwables pass through; the
      // RuntimeException return type lets callers write throw.
      throw (T) thrown;
   }
}
