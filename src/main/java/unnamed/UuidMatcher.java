package unnamed;

import android.os.ParcelUuid;

/**
 * Bluetooth service UUIDs that mark audio (A2DP) and headset (HSP/HFP) devices.
 */
public final class UuidMatcher {
    /** A2DP audio sink and advanced audio distribution. */
    public static final ParcelUuid[] PRIMARY_UUIDS = {
            ParcelUuid.fromString("0000110B-0000-1000-8000-00805F9B34FB"),
            ParcelUuid.fromString("0000110D-0000-1000-8000-00805F9B34FB")};
    /** Headset and hands-free. */
    public static final ParcelUuid[] SECONDARY_UUIDS = {
            ParcelUuid.fromString("00001108-0000-1000-8000-00805F9B34FB"),
            ParcelUuid.fromString("0000111E-0000-1000-8000-00805F9B34FB")};

    /** False when uuids is null. */
    public static boolean containsAny(ParcelUuid[] uuids, ParcelUuid[] wanted) {
        if (uuids == null) {
            return false;
        }
        for (ParcelUuid uuid : uuids) {
            for (ParcelUuid w : wanted) {
                if (w.equals(uuid)) {
                    return true;
                }
            }
        }
        return false;
    }
}
