/*
 * Moves a work spec from ENQUEUED to RUNNING through the DAO held by the WorkerWrapper, using its
 * id field 屭. In the same step it increments the run attempt count and sets the stop reason.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.model.WorkSpecDao;

import java.util.concurrent.Callable;

/**
 * Marks the work as running if it is still enqueued; returns whether it was.
 */
public final class MarkRunningTask implements Callable<Boolean> {

     public final WorkerWrapper workerWrapper;

     public MarkRunningTask(@NonNull WorkerWrapper ww) {
         workerWrapper = ww;
     }

     @Override
     public Boolean call() {
         final WorkerWrapper ww = workerWrapper;
         WorkSpecDao workSpecDao = ww.this_;
         boolean enqueued = false;
         String id = ww.屭;
         WorkInfo.State currentState = workSpecDao.getState(id);
         // Any state other than ENQUEUED, including null, leaves the spec unchanged and returns
         // false.
         if (currentState == WorkInfo.State.ENQUEUED) {
             workSpecDao.setState(WorkInfo.State.RUNNING, id);
             workSpecDao.incrementWorkSpecRunAttemptCount(id);
             workSpecDao.setStopReason(id, -256);
             enqueued = true;
         }
         return enqueued;
     }
}
