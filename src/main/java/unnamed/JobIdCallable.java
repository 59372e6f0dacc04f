/*
 * Hands out the next job id from WorkManager's preference table. It reads "next_job_scheduler_id"
 * (0 if absent), stores the following id (wrapping Integer.MAX_VALUE to 0), and returns the read
 * value if it lies in 0..maxId. Otherwise it stores 1 and returns 0. Example: maxId 100 with
 * stored 101 writes 102, then 1, and returns 0.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;
import androidx.work.impl.utils.IdGenerator;

import java.util.concurrent.Callable;

public final class JobIdCallable implements Callable {
    public final IdGenerator generator;
    public final int maxId;

    public JobIdCallable(final IdGenerator generator, final int maxId) {
        this.generator = generator;
        this.maxId = maxId;
    }

    @Override
    public final Object call() {
        final IdGenerator dao = generator;
        final WorkDatabase database = dao.蠲;
        final Long value = database.preferenceDao().getLongValue("next_job_scheduler_id");
        // The long is narrowed to int, keeping its low 32 bits.
        final int i = value != null ? (int) value.longValue() : 0;
        final int nextId = i == Integer.MAX_VALUE ? 0 : i + 1;
        database.preferenceDao().insertPreference(new Preference("next_job_scheduler_id", (long) nextId));
        if (i >= 0 && i <= maxId) {
            return i;
        }
        // out of range: restart the sequence
        database.preferenceDao().insertPreference(new Preference("next_job_scheduler_id", (long) 1));
        return 0;
    }
}
