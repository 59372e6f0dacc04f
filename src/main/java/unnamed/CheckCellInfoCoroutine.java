/*
 * Suspend block, as a state machine, that calls checkCellInfo for one PhoneStateWatcher and
 * finishes with Unit once that check returns. create builds a fresh copy holding the same watcher,
 * and invoke runs that copy with a Unit result.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine block a watcher's delayed task starts: checks the watcher's cells.
 */
public final class CheckCellInfoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Records where invokeSuspend resumes: 0 runs the check, and 1 finishes after it.
     */
    public int label;
    public final PhoneStateWatcher watcher;

    public CheckCellInfoCoroutine(PhoneStateWatcher watcher, Continuation completion) {
        super(2, completion);
        this.watcher = watcher;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // A fresh instance starts with label 0, so every launch runs the check once.
        return new CheckCellInfoCoroutine(watcher, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CheckCellInfoCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label is set before the call, so the resume after a suspension does not call
                // checkCellInfo a second time.
                label = 1;
                if (CheckCellInfoCoroutineKt.checkCellInfo(watcher, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // Throws if the check resumed the block with a failure.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
