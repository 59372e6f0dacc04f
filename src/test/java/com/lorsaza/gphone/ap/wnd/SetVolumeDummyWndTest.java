package com.lorsaza.gphone.ap.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The window that VolumeRule starts on some devices sets the volumes and closes, on a fresh start too. */
@RunWith(RobolectricTestRunner.class)
public class SetVolumeDummyWndTest {

    @Test
    public void setsVolumesAndClosesOnFreshStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As VolumeRule starts it: one extra a stream, key prefix + stream key.
        Intent intent = new Intent(app, SetVolumeDummyWnd.class)
                .putExtra(SetVolumeDummyWnd.class.getName() + "m", 3);
        SetVolumeDummyWnd wnd = Robolectric.buildActivity(SetVolumeDummyWnd.class, intent).setup().get();
        for (int i = 0; i < 100 && !wnd.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(wnd.isFinishing());
        assertEquals(3, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
