/*
 * Wraps a single suspending call, setContentViewAsync with the callback and window, in the
 * suspend-lambda state machine. invoke makes a new instance per launch, so label starts at 0. If
 * the call suspends, the suspended marker is returned and a later resumption enters case 1, which
 * only checks the result for failure and finishes with Unit.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.MainWnd;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine block MainWnd starts to hand its content root to the setup callback.
 */
public final class ContentSetupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContentViewCallback callback;
    public final MainWnd wnd;
    public int label;

    public ContentSetupCoroutine(ContentViewCallback callback, MainWnd wnd, Continuation completion) {
        super(2, completion);
        this.callback = callback;
        this.wnd = wnd;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ContentSetupCoroutine(callback, wnd, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // create runs first so each invoke works on its own instance with label 0, never on a
        // shared one.
        return ((ContentSetupCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label moves to 1 before the call so a resumption after suspension does not call
                // setContentViewAsync again.
                label = 1;
                if (SetContentViewCoroutineKt.setContentViewAsync(callback, wnd, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
