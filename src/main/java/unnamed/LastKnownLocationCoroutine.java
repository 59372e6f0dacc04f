/*
 * Coroutine body that returns the client's last known location from lastKnownLocationInThread.
 * create rebinds the same client to a new continuation, and invoke starts it with Unit. label 0
 * makes the call and can suspend; any other label is a resume, whose result is the location
 * itself.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Block that waits for the client's last known location (see LastKnownLocationCoroutine.kt).
 */
public final class LastKnownLocationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlayLocationClient client;
    public int label;

    public LastKnownLocationCoroutine(PlayLocationClient client, Continuation continuation) {
        super(2, continuation);
        this.client = client;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LastKnownLocationCoroutine(client, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        if (label == 0) {
            ResultKt.throwOnFailure(obj);
            // label is set first, so a resume after suspension takes the else branch instead of
            // repeating the call.
            label = 1;
            obj = LastKnownLocationCoroutineKt.lastKnownLocationInThread(client, this);
            if (obj == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return obj;
            }
        } else {
            ResultKt.throwOnFailure(obj);
        }
        // Whether the result came back at once or through a resume, it is the location value and
        // is returned unchanged.
        return obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((LastKnownLocationCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
