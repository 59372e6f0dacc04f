/*
 * Cancels every pending platform job for the WorkManager's context, then passes the database and
 * scheduler list to Schedulers. The context and WorkDatabase are read from the held
 * WorkManagerImpl, so that instance must be fully set up before invoke runs. On API 34 and above
 * an extra cancelAll runs before the per-id loop. The database step and the Schedulers call come
 * only after all ids are cancelled.
 */
package unnamed;

import kotlin.Unit;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.systemjob.JobSchedulerExtKt;
import androidx.work.impl.background.systemjob.SystemJobScheduler;

import java.util.ArrayList;

public final class CancelAllJobs implements Producer {
    public final WorkManagerImpl workManager;

    public CancelAllJobs(WorkManagerImpl workManagerImpl) {
        this.workManager = workManagerImpl;
    }

    @Override
    public final Object invoke() {
        WorkManagerImpl workManagerImpl = this.workManager;
        WorkDatabase database = workManagerImpl.羻;
        int i = Build.VERSION.SDK_INT;
        Context context = workManagerImpl.曫;
        // API 34 and above also call cancelAll on the object that JobSchedulerExtKt returns for
        // this context.
        if (i >= 34) {
            JobSchedulerExtKt.蠲(context).cancelAll();
        }
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        ArrayList listAllPendingJobs = SystemJobScheduler.鰫(context, jobScheduler);
        // A null or empty job list skips the loop; the steps below still run.
        if (listAllPendingJobs != null && !listAllPendingJobs.isEmpty()) {
            int size = listAllPendingJobs.size();
            int index = 0;
            while (index < size) {
                Object obj = listAllPendingJobs.get(index);
                index++;
                int id = ((JobInfo) obj).getId();
                SystemJobScheduler.曫(jobScheduler, id);
            }
        }
        database.奲().艫();
        Schedulers.曫(workManagerImpl.屭, database, workManagerImpl.鰫);
        return Unit.INSTANCE;
    }
}
