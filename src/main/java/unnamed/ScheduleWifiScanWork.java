/*
 * Coroutine block around a single suspending call to scheduleWifiScanWork with the captured
 * WorkManager and app; it finishes with Unit, either at once or after one resume.
 */
package unnamed;

import androidx.work.impl.WorkManagerImpl;

import com.lorsaza.gphone.ap.main.CoreApp;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine block CoreApp starts to run scheduleWifiScanWork.
 */
public final class ScheduleWifiScanWork extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WorkManagerImpl workManager;
    public final CoreApp app;
    public int label;

    public ScheduleWifiScanWork(WorkManagerImpl workManager, CoreApp app, Continuation completion) {
        super(2, completion);
        this.workManager = workManager;
        this.app = app;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // create ignores the incoming value and makes a new block from the two captured fields,
        // with label back at 0.
        return new ScheduleWifiScanWork(workManager, app, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ScheduleWifiScanWork) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set to 1 before calling out: if the call suspends, the next invokeSuspend must
                // treat its argument as the call's outcome.
                label = 1;
                if (ScheduleWifiScanWorkKt.scheduleWifiScanWork(workManager, app, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // A failed scheduling surfaces here as an exception thrown from the resumed result
                // rather than as a return value.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
