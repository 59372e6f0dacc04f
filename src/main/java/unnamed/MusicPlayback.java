/*
 * Plays a music URI given as a string through the shared MusicPlayer's MediaPlayer. Any current
 * playback is stopped first, and the player is created on first use and then reused.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class MusicPlayback extends ResultRunnable {
    @Override
    public final void onResult(Object o) {
        String result = (String) o;
        // A null result means nothing was chosen, so playback is left unchanged.
        if (result == null) {
            return;
        }
        try {
            MusicPlayer ins = MusicPlayer.InstanceHolder.INSTANCE;
            ins.stopMusic();

            CoreApp ctx = CoreApp.InstanceHolder.getInstance();
            MediaPlayer mediaPlayer = ins.mediaPlayer;
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                ins.mediaPlayer = mediaPlayer;
            }
            // Reset before setDataSource so a reused player can take a new source whatever state
            // it was left in.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(ctx, Uri.parse(result));
            // Synchronous prepare blocks the calling thread until the source is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // Failures are only logged at debug level with the URI and message, and nothing is
            // rethrown.
            DiagnosticLog.logDebug(CoreApp.InstanceHolder.getInstance(), new StringBuilder("play music: ").append(result).append(", ")
                    .append(e.getMessage()).toString());
        }
    }
}
