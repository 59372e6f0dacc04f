package com.lorsaza.gphone.ap.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.lorsaza.gphone.ap.R;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The daily check, run as WorkManager runs it at its hour: it warns of profiles whose setup is not
 * complete: the three starting profiles need Do Not Disturb access, which this device has not granted.
 * The worker is built as WorkManager builds it (androidx.work:work-testing, whose
 * TestListenableWorkerBuilder does this, is not on the test class path).
 */
import unnamed.FreshWorkManager;

@RunWith(RobolectricTestRunner.class)
public class CheckDailyWorkerTest {

    @Rule
    public final FreshWorkManager workManager = new FreshWorkManager();

    @Test
    public void dailyCheckWarnsOfProfilesNotReady() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkManagerImpl wm = workManager.wm;
        Configuration config = wm.getConfiguration();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.singletonList("CheckDailyWorker"), new WorkerParameters.RuntimeExtras(), 0, 0,
                config.getExecutor(), config.getWorkerCoroutineContext(), wm.getWorkTaskExecutor(),
                config.getWorkerFactory(), null, null);

        ListenableWorker.Result result = new CheckDailyWorker(app, params).startWork().get(30, TimeUnit.SECONDS);

        assertEquals(ListenableWorker.Result.success(), result);
        Notification warn = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(107);
        assertNotNull(warn);
        assertEquals(app.getString(R.string.warn_profile_not_ready, 3),
                warn.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
