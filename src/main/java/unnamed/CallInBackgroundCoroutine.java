/*
 * Suspend block in state-machine form that awaits callInBackgroundCoroutine with its delay and
 * callback, then completes with Unit. The delay and callback are captured at construction and
 * copied into each fresh instance that create makes. invoke creates one such instance and runs it
 * at once with a Unit result.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine block that runs callInBackgroundCoroutine: the callback after a delay.
 */
public final class CallInBackgroundCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long delayMillis;
    public final ApiCallbacks.ApiCallback callback;
    /**
     * Resume point: 0 means not started, and 1 means waiting on the delayed call.
     */
    public int label;

    public CallInBackgroundCoroutine(long delayMillis, ApiCallbacks.ApiCallback callback, Continuation completion) {
        super(2, completion);
        this.delayMillis = delayMillis;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CallInBackgroundCoroutine(delayMillis, callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CallInBackgroundCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label is set before the call, so a later resume cannot start a second delayed
                // callback.
                label = 1;
                // If the call suspends, the block returns the marker and is later resumed into
                // case 1. If the call finishes at once, break goes straight to the Unit result.
                if (CallInBackgroundCoroutineKt.callInBackgroundCoroutine(delayMillis, callback, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // A failed result from the delayed call surfaces here as its exception.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
