package com.lorsaza.gphone.base.content;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** An app update as Android announces it: MY_PACKAGE_REPLACED queues and runs SelfPkgUpdatedWorker. */
import unnamed.FreshWorkManager;

@RunWith(RobolectricTestRunner.class)
public class blSelfPkgRecvV12Test {

    @Rule
    public final FreshWorkManager workManager = new FreshWorkManager();

    @Test
    public void packageReplacedRunsUpdateWorker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));

        List<WorkInfo> infos = null;
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            infos = WorkManager.getInstance(app).getWorkInfosByTag("SelfPkgUpdatedWorker").get();
            if (!infos.isEmpty() && infos.get(0).getState().isFinished()) {
                break;
            }
        }
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.SUCCEEDED, infos.get(0).getState());
    }
}
