/*
 * Coroutine body that schedules an immediate one-time run of ScanWifiApsPeriodicWorker as unique
 * work, then writes a diagnostic log line. invoke creates a fresh instance bound to the given
 * continuation and runs it straight away.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;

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
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.lorsaza.gphone.ap.job.ScanWifiApsPeriodicWorker$Companion$ScheduleOneTimeScanBtWorkerNow$1", f = "ScanWifiApsPeriodicWorker.kt", l = {}, m = "invokeSuspend")
public final class ScanBtNowCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final WorkManagerImpl workManager;
    public final Context context;

    public ScanBtNowCoroutine(WorkManagerImpl workManager, Context context, Continuation continuation) {
        super(2, continuation);
        this.workManager = workManager;
        this.context = context;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new ScanBtNowCoroutine(workManager, context, continuation);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The constraints builder is given no requirements, so the work may start without any
        // device conditions.
        Constraints constraints = new Constraints.Builder()
            .build();

        // The tag matches the unique work name below, so this request can be found either way.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ScanWifiApsPeriodicWorker.class)
            .addTag("ScanWifiApsPeriodicWorker_ScanBtNow")
            .setConstraints(constraints)
            .build();

        // REPLACE cancels any pending or running work under this name and enqueues this request in
        // its place; repeated calls therefore leave at most one such request.
        WorkManagerHelper.enqueueUniqueWork(workManager, "ScanWifiApsPeriodicWorker_ScanBtNow", ExistingWorkPolicy.REPLACE, workRequest);
        DiagnosticLog.logInfo(context, "ScanWifiApsPeriodicWorker_ScanBtNow scheduled(now)");

        return Unit.INSTANCE;
    }

    // The first argument goes to create but is not kept by the new instance.
    @Override
    public Object invoke(Object input, Object input2) {

        return ((ScanBtNowCoroutine) create(input, (Continuation) input2)).invokeSuspend(Unit.INSTANCE);
    }
}
