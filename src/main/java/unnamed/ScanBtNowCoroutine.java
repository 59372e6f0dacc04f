package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.Unit;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.lorsaza.gphone.ap.job.ScanWifiApsPeriodicWorker;
import com.lorsaza.gphone.base.work.WorkEnqueuer;

/**
 * Enqueues a single run of ScanWifiApsPeriodicWorker with no constraints. The worker runs under a
 * unique name that is also its tag.
 */
@DebugMetadata(c = "com.lorsaza.gphone.ap.job.ScanWifiApsPeriodicWorker$Companion$ScheduleOneTimeScanBtWorkerNow$1", f = "ScanWifiApsPeriodicWorker.kt", l = {}, m = "invokeSuspend")
public final class ScanBtNowCoroutine extends ArityFunction2 implements TwoArgFunction {

    public final WorkManagerImpl workManager;
    public final Context context;

    public ScanBtNowCoroutine(WorkManagerImpl workManager, Context context, Continuation3 continuation) {
        super(2, continuation);
        this.workManager = workManager;
        this.context = context;
    }

    @Override
    public Continuation3 create(Continuation3 continuation, Object value) {
        return new ScanBtNowCoroutine(workManager, context, continuation);
    }

    @Override
    public Object runSuspend(Object result) {
        ResultUnwrapper.throwIfFailure(result);
        Constraints constraints = new Constraints.Builder()
            .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ScanWifiApsPeriodicWorker.class)
            .addTag("ScanWifiApsPeriodicWorker_ScanBtNow")
            .setConstraints(constraints)
            .build();

        // REPLACE means a pending run under the same name is dropped in favour of this one.
        WorkEnqueuer.enqueueUniqueWork(workManager, "ScanWifiApsPeriodicWorker_ScanBtNow", ExistingWorkPolicy.REPLACE, workRequest);
        DiagnosticLog.logInfo(context, "ScanWifiApsPeriodicWorker_ScanBtNow scheduled(now)");

        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object input, Object input2) {

        // Each invocation builds a fresh instance for the given continuation and runs it at once.
        return ((ScanBtNowCoroutine) create((Continuation3) input2, (ValueSupplier2) input)).runSuspend(Unit.INSTANCE);
    }
}
