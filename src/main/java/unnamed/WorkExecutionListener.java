/*
 * When WorkManager reports that a work item has executed, this builds a SchedulerTask from the
 * stored list, the item's generational id, the configuration and the database, and hands it to the
 * executor.
 */
package unnamed;

import androidx.work.Configuration;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.utils.taskexecutor.SerialExecutor;

import java.util.List;
import java.util.concurrent.Executor;

public final class WorkExecutionListener implements ExecutionListener {
    public final List workers;
    public final Configuration configuration;
    public final WorkDatabase database;
    public final Executor executor;

    public WorkExecutionListener(SerialExecutor serialExecutor, List list, Configuration configuration, WorkDatabase workDatabase) {
        this.executor = serialExecutor;
        this.workers = list;
        this.configuration = configuration;
        this.database = workDatabase;
    }

    /**
     * needsReschedule is not used; every completion schedules the same kind of task.
     */
    @Override
    public final void onExecuted(WorkGenerationalId workGenerationalId, boolean needsReschedule) {
        List slowWorkSpecs = this.workers;

        SchedulerTask schedulerTask = new SchedulerTask(
                slowWorkSpecs, workGenerationalId, this.configuration, database
        );
        // The task is queued on the SerialExecutor given to the constructor rather than run inline
        // in this callback.
        executor.execute(schedulerTask);
    }
}
