package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * Whether the device asks a carrier app to approve (provision) Wi-Fi tethering, as Android's own
 * tethering code decides it: the framework names a two-entry provisioning app.
 */
public final class TetherProvisioning {
    public static boolean isProvisioned(Context context) {
        try {
            Resources res = Resources.getSystem();
            int id = res.getIdentifier("config_mobile_hotspot_provision_app", "array", "android");
            return id != 0 && res.getStringArray(id).length == 2;
        } catch (Exception e) {
            return false;
        }
    }
}
