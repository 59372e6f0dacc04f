package com.lorsaza.gphone.ap.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lorsaza.gphone.ap.srvc.BgPlaySrvc;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The location worker, run at once (its "_Now" tag) with location permission granted: it fetches
 * the device's current location and stores it as the last known place location.
 */
import unnamed.FreshWorkManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GetCurLocationPeriodicWorkerTest.ShadowPlayServices.class)
public class GetCurLocationPeriodicWorkerTest {

    @Rule
    public final FreshWorkManager workManager = new FreshWorkManager();

    /** The device has Play Services (the app asks for location only through them). */
    @Implements(GoogleApiAvailability.class)
    public static class ShadowPlayServices {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context, int minVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Test
    public void nowRunStoresCurrentLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.location", true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.033964);
        here.setLongitude(121.564468);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        WorkManagerImpl wm = workManager.wm;
        Configuration config = wm.getConfiguration();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.singletonList("GetCurLocationPeriodicWorker_Now"), new WorkerParameters.RuntimeExtras(), 0, 0,
                config.getExecutor(), config.getWorkerCoroutineContext(), wm.getWorkTaskExecutor(),
                config.getWorkerFactory(), null, null);

        ListenableFuture<ListenableWorker.Result> run = new GetCurLocationPeriodicWorker(app, params).startWork();
        // the location answer comes back on the main thread, which the worker thread waits for
        for (int i = 0; i < 300 && !run.isDone(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        ListenableWorker.Result result = run.get(1, TimeUnit.SECONDS);

        assertEquals(ListenableWorker.Result.success(), result);
        Location stored = BgPlaySrvc.loadLastLocation(app);
        assertNotNull(stored);
        assertEquals(25.033964, stored.getLatitude(), 1e-6);
        assertEquals(121.564468, stored.getLongitude(), 1e-6);
    }
}
