package unnamed;

import android.media.AudioManager;
import android.os.Build;

/**
 * Stream volume limits.
 */
public final class VolumeUtils {
    /** The lowest volume the stream allows; 0 before API 28, which has no such query. */
    public static int getMinVolume(AudioManager am, int streamType) {
        if (Build.VERSION.SDK_INT >= 28) {
            return am.getStreamMinVolume(streamType);
        }
        return 0;
    }
}
