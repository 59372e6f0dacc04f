/*
 * Coroutine body that calls the handler with its stored token once. invoke builds a fresh instance
 * bound to the given continuation and runs it immediately.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

@CoroutineMetadata(c = "com.lorsaza.gphone.base.os.PostOnlyHandler$_HandleCallbackWithToken$1", f = "blHandler.kt", l = {}, m = "invokeSuspend")
public final class HandleCallbackCoroutine2 extends ArityFunction2 implements TwoArgFunction {
    public final TypedCallback handler;
    public final Object token;

    public HandleCallbackCoroutine2(TypedCallback handler, Object token, Continuation3 completion) {
        super(2, completion);
        this.handler = handler;
        this.token = token;
    }

    @Override
    public Continuation3 create(Continuation3 completion, Object value) {

        return new HandleCallbackCoroutine2(handler, token, completion);
    }

    // Rethrows a failed incoming result before the handler runs, so a failure never reaches
    // handler.call.
    @Override
    public Object runSuspend(Object result) {
        ResultUnwrapper.throwIfFailure(result);
        handler.call(token);
        return Unit.INSTANCE;
    }

    // The first argument is cast to CoroutineScope only to match create's signature; the new
    // instance copies just handler and token.
    @Override
    public Object invoke(Object input, Object input2) {

        return ((HandleCallbackCoroutine2) create((Continuation3) input2, (CoroutineScope) input)).runSuspend(Unit.INSTANCE);
    }
}
