package com.lorsaza.gphone.ap.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.lorsaza.gphone.ap.srvc.InitAppWorker;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSystemProperties;

import unnamed.FreshWorkManager;
import unnamed.WifiScanEntry;

/**
 * The wifi-scan worker, run at once (its "_ScanWifiNow" tag): it starts a scan, and the access
 * points the scan finds are saved as the app's last scan; the worker ends after its 30 s wait.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanWifiApsPeriodicWorkerTest {

    @Rule
    public final FreshWorkManager workManager = new FreshWorkManager();

    @Test
    public void scanNowSavesFoundAccessPoints() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(
                Collections.singletonList(ShadowScanResult.newInstance("\"HomeAp\"", "00:11:22:33:44:55", "", -50, 2412)));
        WorkManagerImpl wm = workManager.wm;
        Configuration config = wm.getConfiguration();
        // the app handles scan results only once the system and its own start-up are done
        ShadowSystemProperties.override("sys.boot_completed", "1");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        for (int i = 0; i < 100 && !InitAppWorker.isInitDone(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.singletonList("ScanWifiApsPeriodicWorker_ScanWifiNow"), new WorkerParameters.RuntimeExtras(), 0, 0,
                config.getExecutor(), config.getWorkerCoroutineContext(), wm.getWorkTaskExecutor(),
                config.getWorkerFactory(), null, null);

        ListenableFuture<ListenableWorker.Result> run = new ScanWifiApsPeriodicWorker(app, params).startWork();
        for (int i = 0; i < 600 && !run.isDone(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }

        assertEquals(ListenableWorker.Result.success(), run.get(1, TimeUnit.SECONDS));
        // the scan was started (Robolectric's WifiManager answers it with a bare SCAN_RESULTS);
        // the platform says the results are fresh, which Robolectric leaves out
        assertTrue(Shadows.shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(it -> WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(it.getAction())));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        for (int i = 0; i < 300 && WifiScanEntry.loadSaved().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }

        assertEquals(1, WifiScanEntry.loadSaved().size());
        assertEquals("HomeAp", WifiScanEntry.loadSaved().get(0).ssid);
    }
}
