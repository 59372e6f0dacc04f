/*
 * Coroutine state machine that calls subsNoticeLoadCoroutine with the stored view and returns Unit
 * once that call has finished. The call may finish at once or suspend and be resumed later.
 */
package unnamed;

import com.lorsaza.gphone.ap.wnd.SubsNoticeWebView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine block that runs subsNoticeLoadCoroutine for the notice view in its view scope.
 */
public final class SubsNoticeLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SubsNoticeWebView view;
    /**
     * Resume point: 0 before the first step, 1 after subsNoticeLoadCoroutine has been called.
     */
    public int label;

    public SubsNoticeLoadCoroutine(SubsNoticeWebView view, Continuation completion) {
        super(2, completion);
        this.view = view;
    }

    /**
     * Each launch gets a fresh instance, so label starts at 0 while the same view is carried over.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SubsNoticeLoadCoroutine(view, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SubsNoticeLoadCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call so that a resume after suspension enters case 1 instead of
                // calling again.
                label = 1;
                if (SubsNoticeLoadCoroutineKt.subsNoticeLoadCoroutine(view, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // A resumed failure is rethrown here rather than being treated as completion.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
