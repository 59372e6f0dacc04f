package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ringer mode the rules and spoken notifications see, from the ringer and Do Not Disturb. */
@RunWith(RobolectricTestRunner.class)
public class ZenModeUtilTest {

    private static int modeWith(Application app, int ringer, int zen) {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(ringer);
        Settings.Global.putInt(app.getContentResolver(), "zen_mode", zen);
        return RingerModeSetting.getCurrentRingerMode();
    }

    @Test
    public void currentRingerModeFollowsRingerAndDnd() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("NORMAL", RingerModeSetting.ringerModeToString(modeWith(app, AudioManager.RINGER_MODE_NORMAL, 0)));
        assertEquals("VIBRATE", RingerModeSetting.ringerModeToString(modeWith(app, AudioManager.RINGER_MODE_VIBRATE, 0)));
        assertEquals("SILENT", RingerModeSetting.ringerModeToString(modeWith(app, AudioManager.RINGER_MODE_SILENT, 0)));
        assertEquals("PRIORITY_ONLY", RingerModeSetting.ringerModeToString(modeWith(app, AudioManager.RINGER_MODE_NORMAL, 1)));
        assertEquals("SILENT", RingerModeSetting.ringerModeToString(modeWith(app, AudioManager.RINGER_MODE_NORMAL, 2)));
        assertEquals("ALARMS_ONLY", RingerModeSetting.ringerModeToString(modeWith(app, AudioManager.RINGER_MODE_NORMAL, 3)));
    }
}
