package unnamed;

import android.os.Looper;

/**
 * Whether a ringer mode change (RingerModeSetting.apply) gets only one attempt: on the main
 * thread, where every attempt blocks while it waits for the new mode, it is not repeated.
 */
public final class RingerRetry {
    public static boolean singleAttempt() {
        return Looper.getMainLooper().isCurrentThread();
    }
}
