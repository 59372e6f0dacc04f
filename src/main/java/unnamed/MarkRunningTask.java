/*
 * Reads the state of the work whose id the wrapper holds, through the wrapper's WorkSpecDao. Only
 * when that state is ENQUEUED does it write RUNNING and make two more DAO calls keyed by the same
 * id, one of them with -256. Any other state leaves the stored work untouched and returns false.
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
         WorkInfo.State currentState = workSpecDao.奲(id);
         if (currentState == WorkInfo.State.ENQUEUED) {
             workSpecDao.this_(WorkInfo.State.RUNNING, id);
             workSpecDao.鷒(id);
             workSpecDao.ジ(-256, id);
             enqueued = true;
         }
         return enqueued;
     }
}
