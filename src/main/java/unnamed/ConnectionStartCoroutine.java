/*
 * Implements a suspend block by hand as a two-state machine: state 0 may suspend in delay, state 1
 * resumes after it, and both fall through to starting the billing connection with the stored
 * listener. create and invoke build a fresh instance for each launch, so every run starts at label
 * 0. If the wait is cancelled, the retry block's startConnection2 runs before the cancellation is
 * rethrown.
 */
package unnamed;

import com.android.billingclient.api.BillingClient;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;

/**
 * Waits the retry delay, then starts the billing connection; the listener gets its outcome. A
 * cancelled attempt is handed to the retry block, which fails the waiting tasks.
 */
public final class ConnectionStartCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final long delayMillis;
    public final BillingClientListener listener;
    public final BillingClient client;
    public final BillingConnectionStarter retryBlock;
    /**
     * Resume point: 0 before the delay, 1 after it; any other value ends in the
     * IllegalStateException below.
     */
    public int label;

    public ConnectionStartCoroutine(long delayMillis, BillingClientListener listener, BillingClient client,
                                    BillingConnectionStarter retryBlock, Continuation completion) {
        super(2, completion);
        this.delayMillis = delayMillis;
        this.listener = listener;
        this.client = client;
        this.retryBlock = retryBlock;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new ConnectionStartCoroutine(delayMillis, listener, client, retryBlock, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((ConnectionStartCoroutine) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        try {
            switch (label) {
                case 0:
                    ResultKt.throwOnFailure(result);
                    // A zero or negative delay skips suspension entirely, e.g. delayMillis 0 goes
                    // straight to startConnection in the first call.
                    if (delayMillis > 0) {
                        // label is set before calling delay so that a resumption lands in case 1
                        // instead of waiting a second time.
                        label = 1;
                        if (DelayKt.delay(delayMillis, this) == suspended) {
                            return suspended;
                        }
                    }
                    break;
                case 1:
                    ResultKt.throwOnFailure(result);
                    break;
                default:
                    throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
            client.startConnection(listener);
        } catch (CancellationException e) {
            retryBlock.startConnection2();
            throw e;
        }
        return Unit.INSTANCE;
    }
}
