/*
 * Kotlin suspend lambda, exposed as a two-argument function, that reports false to an
 * EnableCallback. invoke uses create to build a fresh copy bound to the given continuation and
 * runs its invokeSuspend at once. invokeSuspend has no suspension point, so it finishes in one
 * step and returns Unit.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.lorsaza.gphone.ap.mode.action.BtSwitchActionEx$CheckIfAddOnPermissionsGranted$3", f = "BtSwitchActionEx.kt", l = {}, m = "invokeSuspend")
public final class CheckAddOnPermissionsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EnableCallback callback;

    public CheckAddOnPermissionsCoroutine(EnableCallback callback, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        // Each run gets a new instance that carries the same callback.
        return new CheckAddOnPermissionsCoroutine(callback, continuation);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        var scope = (CoroutineScope) o;
        return ((CheckAddOnPermissionsCoroutine) create(scope, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        // A failed result passed in is rethrown here, so in that case the callback is never
        // called.
        kotlin.ResultKt.throwOnFailure(o);
        this.callback.apply(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
