package com.lorsaza.gphone.ap.srvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

/** Boot as Android sends it: SysRecv gets BOOT_COMPLETED and InitAppWorker runs under WorkManager. */
import unnamed.FreshWorkManager;

@RunWith(RobolectricTestRunner.class)
public class InitAppWorkerTest {

    @Rule
    public final FreshWorkManager workManager = new FreshWorkManager();

    @Before
    public void freshProcess() {
        InitAppWorker.initState.set(0);
        ShadowSystemProperties.override("sys.boot_completed", "1");
    }

    @Test
    public void bootRunsInitWorker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));

        List<WorkInfo> infos = null;
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            infos = WorkManager.getInstance(app).getWorkInfosByTag("InitAppWorker").get();
            if (!infos.isEmpty() && infos.get(0).getState().isFinished()) {
                break;
            }
        }
        assertEquals(WorkInfo.State.SUCCEEDED, infos.get(0).getState());
        assertTrue(InitAppWorker.isInitDone());
    }
}
