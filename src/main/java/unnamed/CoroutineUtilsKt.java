/*
 * Suspends a coroutine for a given time using the delay scheduler found in its context.
 * contextElementOf uses the context's interceptor when it is a ContextElement2 and otherwise falls
 * back to ContextElements.DEFAULT. delay wraps the caller's continuation, asks that element to
 * resume it later and reports whether it suspended.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public final class CoroutineUtilsKt {

  public static final ContextElement2 contextElementOf(CoroutineContext context) {
    ContextElement2 invoke;
    final ContinuationInterceptor interceptor = context.get(ContinuationInterceptor.Key.INSTANCE);
    if (interceptor instanceof ContextElement2) {
      invoke = (ContextElement2) interceptor;
    } else {
      invoke = null;
    }

    return invoke == null ? ContextElements.DEFAULT : invoke;
  }

  public static final Object delay(long timeMillis, Continuation<? super Unit> continuation) {
    // Zero or negative times complete at once without suspending.
    if (timeMillis <= 0) {
      return Unit.INSTANCE;
    }
    SuspendedContinuation cancellable = new SuspendedContinuation<>(1, IntrinsicsKt.intercepted(continuation));
    cancellable.initCancellability();
    // For Long.MAX_VALUE no resume is scheduled at all.
    if (timeMillis < Long.MAX_VALUE) {
      contextElementOf(cancellable.context).scheduleResumeAfterDelay(timeMillis, cancellable);
    }
    Object result = cancellable.getResult();
    if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return result;
    }
    return Unit.INSTANCE;
  }
}
