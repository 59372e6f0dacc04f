/*
 * Coroutine body that reports false to the callback when it runs. invoke uses create to make a
 * fresh instance bound to the given continuation, and then runs invokeSuspend on that instance
 * directly. There is no suspension point, so each run completes in one pass and returns Unit.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

@CoroutineDebugInfo(c = "com.lorsaza.gphone.ap.mode.action.BtSwitchActionEx$CheckIfAddOnPermissionsGranted$3", f = "BtSwitchActionEx.kt", l = {}, m = "invokeSuspend")
public final class CheckAddOnPermissionsCoroutine extends ArityFunction2 implements TwoArgFunction {
    public final EnableCallback callback;

    public CheckAddOnPermissionsCoroutine(EnableCallback callback, Continuation3 continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    @Override
    public final Continuation3 create(Continuation3 continuation, Object o) {
        // Only the callback is copied; the new instance is tied to the continuation passed in.
        return new CheckAddOnPermissionsCoroutine(callback, continuation);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        var scope = (CoroutineScope) o;
        return ((CheckAddOnPermissionsCoroutine) create((Continuation3) o1, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        ResultUnwrapper.throwIfFailed(o);
        // The callback always receives Boolean.FALSE, whatever the scope or argument.
        this.callback.apply(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
