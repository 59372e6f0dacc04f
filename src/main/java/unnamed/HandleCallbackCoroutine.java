/*
 * Suspend lambda that calls doWork on its BaseComponent once and completes with Unit. create
 * copies the lambda for a new continuation, and invoke builds that copy and runs its body at once.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.lorsaza.gphone.base.os.PostOnlyHandler$_HandleCallback$1", f = "blHandler.kt", l = {}, m = "invokeSuspend")
public final class HandleCallbackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseComponent owner;

    public HandleCallbackCoroutine(BaseComponent dispatchable, Continuation continuation) {
        super(2, continuation);
        owner = dispatchable;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HandleCallbackCoroutine(owner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume result before any work runs.
        ResultKt.throwOnFailure(obj);
        owner.doWork();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // A new instance for each call keeps each invocation's continuation separate.
        return ((HandleCallbackCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
