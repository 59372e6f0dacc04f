package unnamed;

import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Collections;
import java.util.List;

/**
 * Companion device associations. With one, the notification listener may read and change other
 * apps' notification channels.
 */
public final class CompanionDevices {
    /** The system offers companion device setup (API 26+). */
    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= 26 && CoreApp.InstanceHolder.getInstance().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP);
    }

    public static boolean isSupported() {
        return isAvailable();
    }

    /** The addresses of the associated devices; empty when none or not available. */
    public static List<String> getAssociatedDevices(Context context) {
        if (!isAvailable()) {
            return Collections.emptyList();
        }
        try {
            CompanionDeviceManager cdm = context.getSystemService(CompanionDeviceManager.class);
            if (cdm != null) {
                return cdm.getAssociations();
            }
        } catch (Exception e) {
            DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "companion: " + e.getMessage());
        }
        return Collections.emptyList();
    }

    public static int getAssociationCount(Context context) {
        return getAssociatedDevices(context).size();
    }

    /** At least one device is associated. */
    public static boolean isAssociated() {
        return isAvailable() && getAssociationCount(CoreApp.InstanceHolder.getInstance()) > 0;
    }
}
