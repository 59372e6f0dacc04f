package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorsaza.gphone.ap.srvc.BgSrvc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Volume changes while the background service runs: a burst is debounced to one VolumeChanged for
 * SysRecv, and the direction of the last change is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class VolumeChangeReceiverTest {
    private ServiceController<BgSrvc> srvc;

    @After
    public void stopService() {
        srvc.destroy();
    }

    private static Intent volume(int value, int prev) {
        return new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", value)
                .putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", prev);
    }

    @Test
    public void volumeBurstForwardsOneChangeWithDirection() {
        Application app = RuntimeEnvironment.getApplication();
        BgSrvc.serviceState.set(0);
        srvc = Robolectric.buildService(BgSrvc.class).create();
        List<String> forwarded = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                forwarded.add(intent.getAction());
            }
        }, new IntentFilter("com.lorsaza.gphone.ap.BgSrvc.VolumeChanged"));

        app.sendBroadcast(volume(5, 4));
        app.sendBroadcast(volume(6, 5));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(1, forwarded.size());
        assertEquals(1, VolumeDirection.direction);

        app.sendBroadcast(volume(2, 6));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(2, forwarded.size());
        assertEquals(-1, VolumeDirection.direction);
    }
}
