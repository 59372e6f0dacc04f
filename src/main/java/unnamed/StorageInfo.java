package unnamed;

import android.os.Build;
import android.os.StatFs;

/**
 * Small helper to get the total storage size in bytes from a StatFs.
 */
public final class StorageInfo {

    /**
     * Before API 26 the total is computed as blocks times block size, which gives the same total
     * in bytes.
     */
    public static long totalBytes(StatFs stat) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return stat.getTotalBytes();
        } else {
            // fallback: blocks * blockSize
            long blocks = stat.getBlockCountLong();
            long size = stat.getBlockSizeLong();
            return blocks * size;
        }
    }
}
