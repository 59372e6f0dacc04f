/*
 * A suspend lambda that, when run, enqueues a one-time request for the current-location worker
 * with empty constraints, as unique work under a fixed name. invoke builds a fresh instance bound
 * to the given continuation through create and runs its body at once. The body never suspends and
 * returns Unit.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.Unit;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.impl.WorkManagerImpl;

import com.lorsaza.gphone.ap.job.GetCurLocationPeriodicWorker;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.lorsaza.gphone.ap.job.GetCurLocationPeriodicWorker$Companion$ScheduleOneTimeWorkerNow$1", f = "GetCurLocationPeriodicWorker.kt", l = {}, m = "invokeSuspend")
public final class ScheduleNowWorker extends SuspendLambda implements Function2<Object, Object, Object> {

    // The work manager and context are captured here so that create can copy them into each new
    // instance.
    public final WorkManagerImpl workManager;

    public final Context context8;

    public ScheduleNowWorker(WorkManagerImpl workManager, Context context8, Continuation completion) {
        // Arity 2 matches invoke's scope and continuation arguments.
        super(2, completion);
        this.workManager = workManager;
        this.context8 = context8;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ScheduleNowWorker(workManager, context8, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any work is enqueued.
        kotlin.ResultKt.throwOnFailure(obj);
        androidx.work.Constraints build = new Constraints.Builder().build();

        androidx.work.OneTimeWorkRequest build2 = ((androidx.work.OneTimeWorkRequest.Builder)((androidx.work.OneTimeWorkRequest.Builder)new androidx.work.OneTimeWorkRequest.Builder(GetCurLocationPeriodicWorker.class).addTag("GetCurLocationPeriodicWorker_Now")).setConstraints(build)).build();
        // REPLACE cancels any pending or running work with the same unique name before enqueueing
        // this one, so repeated calls leave a single request; the tag lets the request be looked
        // up by the same string.
        com.lorsaza.gphone.base.work.WorkManagerHelper.enqueueUniqueWork(workManager, "GetCurLocationPeriodicWorker_Now", ExistingWorkPolicy.REPLACE, build2);

        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((ScheduleNowWorker) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
