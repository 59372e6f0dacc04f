/*
 * Cancels every unfinished WorkManager job by reading all unfinished work ids from the database
 * and cancelling each through WorkManager's cancel helper.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

import java.util.Iterator;

public final class CancelAllWork implements Runnable {
    public final WorkDatabase $workDatabase;
    public final WorkManagerImpl $workManagerImpl;

    public CancelAllWork(WorkDatabase workDatabase, WorkManagerImpl workManagerImpl) {
        this.$workDatabase = workDatabase;
        this.$workManagerImpl = workManagerImpl;
    }

    @Override
    public final void run() {
        // The id list is read once, so work enqueued after this query is not cancelled.
        Iterator it = this.$workDatabase.workSpecDao().getAllUnfinishedWork().iterator();
        while (it.hasNext()) {
            CancelWorkRunnable.cancel(this.$workManagerImpl, (String) it.next());
        }
    }
}
