/*
 * Runs as a one-step state machine on label: the first pass starts requestReviewInfo, and if that
 * suspends, the coroutine machinery calls invokeSuspend again with the outcome.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine block MainWnd starts for a seasoned user: fetches the review info ahead, so a
 * later window can launch the review flow at once.
 */
public final class ReviewPromptBlock extends SuspendLambda implements Function2<Object, Object, Object>, TwoArgFunction {
    public int label;

    public ReviewPromptBlock(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is not kept; every run starts from a fresh block with label 0.
        return new ReviewPromptBlock(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReviewPromptBlock) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label is set before the call so that a resume after suspension lands in case 1,
                // not in a second request.
                label = 1;
                if (ReviewLauncher.INSTANCE.requestReviewInfo(this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // Rethrows a failure carried in the resumed result; on success the block ends with
                // Unit.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
