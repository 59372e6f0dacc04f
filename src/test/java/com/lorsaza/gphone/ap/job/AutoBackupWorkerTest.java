package com.lorsaza.gphone.ap.job;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.preference.PreferenceManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.lorsaza.gphone.ap.io.LocalStorageBackupAgentSrvc;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Auto backup switched on in the settings: the settings window's call queues AutoBackupWorker, which
 * runs and, with no active licence on this install, makes no backup and reports failure.
 */
import unnamed.FreshWorkManager;

@RunWith(RobolectricTestRunner.class)
public class AutoBackupWorkerTest {

    @Rule
    public final FreshWorkManager workManager = new FreshWorkManager();

    @Test
    public void unlicensedAutoBackupFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("sync_storage", true).putBoolean("auto_backup_storage", true).commit();
        LocalStorageBackupAgentSrvc.updateAutoBackupSchedule(app);

        List<WorkInfo> infos = null;
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("AutoBackupWorker").get();
            if (!infos.isEmpty() && infos.get(0).getState().isFinished()) {
                break;
            }
        }
        assertEquals(WorkInfo.State.FAILED, infos.get(0).getState());
    }
}
