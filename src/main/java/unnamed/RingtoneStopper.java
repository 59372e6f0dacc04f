/*
 * Runnable that stops the shared ringtone and clears the reference. If stop throws, the reference
 * is kept and the error is reported.
 */
package unnamed;

import android.media.Ringtone;

public final class RingtoneStopper extends DeferredRunnable {
    @Override
    public final void doWork() {
        MusicPlayer ins = MusicPlayer.InstanceHolder.INSTANCE;
        Ringtone rt = ins.ringtone;
        if (rt != null) {
            try {
                rt.stop();
                ins.ringtone = null;
            } catch (Exception e) {
                BaseApp.AppAccess.reportException("stop ringtone playing", e);
            }
        }
    }
}
