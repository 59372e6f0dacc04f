package unnamed;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** A WorkManager of this test's app for each test; the process-wide one would still hold an earlier test's app. */
public final class FreshWorkManager extends ExternalResource {
    public WorkManagerImpl wm;

    @Override
    protected void before() {
        Configuration config = new Configuration.Builder().build();
        wm = WorkManagerImplExtKt.createTestWorkManager(RuntimeEnvironment.getApplication(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()));
        WorkManagerImpl.setDelegate(wm);
    }

    @Override
    protected void after() {
        WorkManagerImpl.setDelegate(null);
    }
}
