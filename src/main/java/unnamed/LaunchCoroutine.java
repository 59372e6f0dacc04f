package unnamed;

public final class LaunchCoroutine extends ErrorAwareTask {
   public final Continuation3<Unit> continuation;

   public LaunchCoroutine(CoroutineContext context, TwoArgFunction<? super TaskScope, ? super Continuation3<? super Unit>, ? extends Object> block) {
      super(context, false);
      // This task is passed as both receiver and completion, so finishing the block completes this
      // coroutine.
      this.continuation = ((SuspendBlock) block).create(this, this);
   }

   @Override
   public final void runBody() {
      Continuation3<Unit> continuation = this.continuation;
      try {
         ContinuationDispatch.resumeCancellable(Intrinsics.intercepted(continuation), Unit.INSTANCE);
      } catch (Throwable e) {
         Throwable cause = e;
         if (cause instanceof DispatchException) {
            // Unwraps dispatcher wrapping so the coroutine fails with the block's own exception.
            cause = ((DispatchException) cause).originalCause;
         }
         // complete this coroutine with the failure, then rethrow it
         this.resumeWith(new Outcome.Failure(cause));
         throw sneakyThrow(cause);
      }
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast lets checked exceptions pass through runBody without being declared.
      throw (T) thrown;
   }
}
