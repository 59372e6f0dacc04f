/*
 * Single-step coroutine body that never suspends, so it needs no label. Invoking it builds a copy
 * bound to the given continuation and passes the stored result straight to callback.onResult.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Hands a posted result to its callback inside a coroutine (see DispatchingHandler).
 */
public final class TypedCallbackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TypedCallback callback;
    public final Object result;

    /**
     * Arity 2 matches Function2's scope and continuation arguments.
     */
    public TypedCallbackCoroutine(TypedCallback callback, Object result, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TypedCallbackCoroutine(callback, result, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed value is rethrown before the callback runs, so onResult is skipped then.
        ResultKt.throwOnFailure(obj);
        callback.onResult(result);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((TypedCallbackCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
