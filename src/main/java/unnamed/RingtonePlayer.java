/*
 * Plays a ringtone URI through the shared MusicPlayer. Any ringtone already playing is stopped and
 * cleared. The new one is then fetched, given notification-ringtone audio attributes and started.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class RingtonePlayer extends ResultRunnable {
    @Override
    public final void onResult(Object o) {
        Uri uri = (Uri) o;
        // A null URI leaves any current ringtone playing.
        if (uri == null) {
            return;
        }
        MusicPlayer ins = MusicPlayer.InstanceHolder.INSTANCE;
        Ringtone rt = ins.ringtone;
        if (rt != null) {
            try {
                rt.stop();
                // Cleared only after stop succeeds, and the field is overwritten just below in any
                // case.
                ins.ringtone = null;
            } catch (Exception e) {
                BaseApp.AppAccess.reportException("stop ringtone playing", e);
            }
        }
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        try {
            ins.ringtone = RingtoneManager.getRingtone(ctx, uri);
            // getRingtone can return null, so in that case nothing plays and the field stays null.
            if (ins.ringtone != null) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                ins.ringtone.setAudioAttributes(audioAttributes);
                ins.ringtone.play();
            }
        } catch (Exception e) {
            // Errors in fetching or playing are reported and swallowed.
            BaseApp.AppAccess.reportException("play ringtone", e);
        }
    }
}
