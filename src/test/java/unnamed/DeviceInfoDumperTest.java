package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.TetheringManager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.wnd.AppLogWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Device information for a report: the log window's share builds it and hands it to a mail app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceInfoDumperTest.NoTetheringService.class, DeviceInfoDumperTest.PlainWallpaperManager.class})
public class DeviceInfoDumperTest {

    /** Robolectric runs no tethering service: its calls would wait for one for ever. */
    @Implements(value = TetheringManager.class, isInAndroidSdk = false)
    public static class NoTetheringService {
        @Implementation
        protected String[] getTetheredIfaces() {
            return new String[0];
        }

        @Implementation
        protected String[] getTetherableIfaces() {
            return new String[0];
        }

        @Implementation
        protected String[] getTetheringErroredIfaces() {
            return new String[0];
        }

        @Implementation
        protected String[] getTetherableUsbRegexs() {
            return new String[0];
        }

        @Implementation
        protected String[] getTetherableWifiRegexs() {
            return new String[0];
        }

        @Implementation
        protected String[] getTetherableBluetoothRegexs() {
            return new String[0];
        }
    }

    /** Robolectric's own WallpaperManager shadow names an API 36 class that SDK 35 lacks. */
    @Implements(WallpaperManager.class)
    public static class PlainWallpaperManager {
    }

    @Test
    public void shareBuildsAReportWithTheDeviceInformation() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard"); // a device has shared storage
        AppLogWnd wnd = Robolectric.buildActivity(AppLogWnd.class).setup().get();
        Shadows.shadowOf(wnd).clickMenuItem(R.id.log_push);

        Intent chooser = null;
        for (int i = 0; i < 300 && chooser == null; i++) { // the report is built off the main thread
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            chooser = Shadows.shadowOf(wnd).getNextStartedActivity();
        }
        assertNotNull(chooser);
        String report = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(report, report.contains("\npackage info\n") && report.contains("\nsystem info\n")
                && report.contains("model:robolectric$") && report.contains("asec:null$")
                && report.contains("ringer mode:") && report.contains("\ntether ifaces\n"));
    }
}
