/*
 * Suspend lambda that schedules an immediate one-time ScanWifiApsPeriodicWorker run. Its body
 * builds a request with empty constraints and a fixed tag, and enqueues it as unique work under
 * that same name with REPLACE. It then writes a diagnostic log line and returns Unit. invoke
 * creates a copy bound to the given continuation and runs its body straight away.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.lorsaza.gphone.ap.job.ScanWifiApsPeriodicWorker;
import com.lorsaza.gphone.base.work.WorkManagerHelper;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   f = "ScanWifiApsPeriodicWorker.kt",
   l = {},
   m = "invokeSuspend",
   c = "com.lorsaza.gphone.ap.job.ScanWifiApsPeriodicWorker$Companion$ScheduleOneTimeScanWifiWorkerNow$1"
)
public final class ScheduleNowWorkerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context3;
    public final WorkManagerImpl workManager;

    public ScheduleNowWorkerCoroutine(WorkManagerImpl workManager,Context context, Continuation continuation){
        super(2, continuation);
        this.workManager = workManager;
        this.context3 = context;
    }

    @Override
    public final Continuation create(Object value,Continuation completion){
        return new ScheduleNowWorkerCoroutine(workManager, context3, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result){
        // A failed resumed result is rethrown before anything is scheduled.
        kotlin.ResultKt.throwOnFailure($result);
        // Default constraints impose no network, charging or battery requirement, so the work can
        // run as soon as WorkManager dispatches it.
        Constraints constraints = new Constraints.Builder().build();
        OneTimeWorkRequest request = (OneTimeWorkRequest)((OneTimeWorkRequest.Builder)((OneTimeWorkRequest.Builder)(new OneTimeWorkRequest.Builder(ScanWifiApsPeriodicWorker.class)).addTag("ScanWifiApsPeriodicWorker_ScanWifiNow"))
                .setConstraints(constraints)).build();
        // With REPLACE, WorkManager cancels any existing work under this unique name in favor of
        // the new request, so repeated calls leave one scan queued.
        WorkManagerHelper.enqueueUniqueWork(workManager, "ScanWifiApsPeriodicWorker_ScanWifiNow", ExistingWorkPolicy.REPLACE, request);
        DiagnosticLog.logInfo(context3, "ScanWifiApsPeriodicWorker_ScanWifiNow scheduled(now)");

        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object p1,Object p2){
        CoroutineScope scope = (CoroutineScope)p1;
        return ((ScheduleNowWorkerCoroutine)this.create(scope, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
