/*
 * Runnable that reschedules one piece of work: it cancels the work spec id in every given
 * scheduler, then runs WorkManager's Schedulers.schedule over the same list with the given
 * configuration and database.
 */
package unnamed;

import androidx.work.Configuration;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;

import java.util.List;

public final class SchedulerTask implements Runnable {
    public final Configuration configuration;
    public final WorkDatabase database;
    public final List<Scheduler> schedulers;
    public final WorkGenerationalId workId;

    public SchedulerTask(List<Scheduler> list, WorkGenerationalId id, Configuration configuration, WorkDatabase database) {
        this.schedulers = list;
        this.workId = id;
        this.configuration = configuration;
        this.database = database;
    }

    @Override // java.lang.Runnable
    public final void run() {
        List<Scheduler> list = this.schedulers;
        for (Scheduler scheduler : list) {
            // Cancelling in each scheduler first removes the existing entry before scheduling runs
            // again over the same list.
            scheduler.cancel(this.workId.getWorkSpecId());
        }
        Schedulers.schedule(this.configuration, this.database, list);
    }
}
