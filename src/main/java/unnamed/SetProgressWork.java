/*
 * When invoked, stores a worker's progress Data for the work with the given UUID inside one
 * WorkManager database transaction.
 */
package unnamed;

import androidx.work.Data;
import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkProgress;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.WorkProgressUpdater;

import java.util.Objects;

import java.util.UUID;

public final class SetProgressWork implements Producer {
    public final WorkProgressUpdater updater;
    public final UUID uuid;
    public final Data data;
    public SetProgressWork(WorkProgressUpdater updater, UUID uuid, Data data) {
        this.updater = updater;
        this.uuid = uuid;
        this.data = data;
    }
    @Override
    public final Object invoke() {
        Objects.toString((Data)data);
        final String workSpecId = uuid.toString();
        Logger.get().getClass();
        WorkDatabase workDatabase = updater.mWorkDatabase;
        workDatabase.beginTransaction();
        try {
            // A missing work spec aborts with an exception, so the transaction is never marked
            // successful and endTransaction rolls it back.
            final WorkSpec workSpecById = workDatabase.workSpecDao().getWorkSpec(workSpecId);
            if (workSpecById == null) {
                throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
            }
            // Progress is written only while the work is RUNNING; in any other state the
            // transaction commits with nothing written.
            if (workSpecById.state == WorkInfo.State.RUNNING) {
                final WorkProgress workProgress = new WorkProgress(workSpecId, (Data)data);
                workDatabase.workProgressDao().insert(workProgress);
            } else {
                Logger.get().getClass();
            }
            workDatabase.setTransactionSuccessful();
        }
        catch (Throwable t2) {
            Logger.get().getClass();
            throw t2;
        }
        finally {
            workDatabase.endTransaction();
        }
        // The result is always null, so callers learn only of completion or of the exception.
        return null;
    }
}
