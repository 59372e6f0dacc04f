package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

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

/** A ringer change while the background service runs reaches SysRecv as RingerModeChanged. */
@RunWith(RobolectricTestRunner.class)
public class RingerModeReceiverTest {
    private ServiceController<BgSrvc> srvc;

    @After
    public void stopService() {
        srvc.destroy();
    }

    @Test
    public void ringerChangeIsForwardedToSysRecv() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BgSrvc.serviceState.set(0);
        srvc = Robolectric.buildService(BgSrvc.class).create();
        List<String> forwarded = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                forwarded.add(intent.getAction());
            }
        }, new IntentFilter("com.lorsaza.gphone.ap.BgSrvc.RingerModeChanged"));

        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                .putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_VIBRATE));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertEquals(1, forwarded.size());
    }
}
