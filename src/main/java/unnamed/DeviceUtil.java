package unnamed;

import android.os.PowerManager;

import com.lorsaza.gphone.ap.main.CoreApp;

/**
 * Screen and power state of the device, read from the PowerManager and the keyguard.
 */
public final class DeviceUtil {
    /**
     * 0x10 screen off or 0x20 on, plus 0x1 unlocked or 0x2 locked: 17, 18, 33 or 34.
     */
    public static int getScreenState() {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        final int screen = isInteractive() ? 0x20 : 0x10;
        return screen | (ContextUtils.isKeyguardLocked2(app) ? 0x2 : 0x1);
    }

    public static boolean isInteractive() {
        final PowerManager pm = CoreApp.InstanceHolder.getInstance().getPowerManager();
        return pm == null || pm.isInteractive();
    }

    public static boolean isPowerSaving() {
        final PowerManager pm = CoreApp.InstanceHolder.getInstance().getPowerManager();
        return pm != null && pm.isPowerSaveMode();
    }

    public static boolean isDeviceIdle() {
        final PowerManager pm = CoreApp.InstanceHolder.getInstance().getPowerManager();
        return pm != null && pm.isDeviceIdleMode();
    }
}
