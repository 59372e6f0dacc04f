/*
 * Kotlin suspend block, written out as a state machine, that runs one CountdownCoroutine for a
 * ButtonHolder and show threshold and completes with Unit when the countdown ends. create makes a
 * fresh copy for each start, invoke starts that copy, and invokeSuspend is entered again on
 * resume.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine block that runs the next button's CountdownCoroutine.
 */
public final class ButtonCountdownCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ButtonHolder holder;
    public final int showThreshold;
    /**
     * 0 means not yet run and 1 means the countdown has been started; any other value means resume
     * came before invoke.
     */
    public int label;

    public ButtonCountdownCoroutine(ButtonHolder holder, int showThreshold, Continuation completion) {
        super(2, completion);
        this.holder = holder;
        this.showThreshold = showThreshold;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // A new instance per start keeps label at 0, so the same block can be launched more than
        // once.
        return new ButtonCountdownCoroutine(holder, showThreshold, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ButtonCountdownCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label moves to 1 before the call, so a resume after suspension lands in case 1
                // instead of starting the countdown again.
                label = 1;
                if (new CountdownCoroutine(holder, showThreshold).invoke(this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // Rethrows any failure that the countdown resumed with; otherwise the block
                // completes.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
