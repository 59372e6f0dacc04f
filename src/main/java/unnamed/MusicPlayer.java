/*
 * Process-wide holder, through InstanceHolder.INSTANCE, of the MediaPlayer and Ringtone in current
 * use. The playback and stop runnables read and replace these fields. PlayerGroup bundles one
 * instance of each such runnable.
 */
package unnamed;

import android.media.MediaPlayer;
import android.media.Ringtone;

public final class MusicPlayer {
    public final MusicPlayer.PlayerGroup players = new MusicPlayer.PlayerGroup();
    public MediaPlayer mediaPlayer;
    public Ringtone ringtone;

    /**
     * Stops and resets only while playing, so a paused or idle player is left as it is. Exceptions
     * are reported rather than thrown.
     */
    public final void stopMusic() {
        MediaPlayer mp = this.mediaPlayer;
        if (mp != null) {
            try {
                if (mp.isPlaying()) {
                    this.mediaPlayer.stop();
                    this.mediaPlayer.reset();
                }
            } catch (Exception e) {
                BaseApp.AppAccess.reportException("stop music playing", e);
            }
        }
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, so every caller shares the same player
         * fields.
         */
        public static final MusicPlayer INSTANCE = new MusicPlayer();
    }

    public static final class PlayerGroup {
        public final RingtonePlayer ringtonePlayer;
        public final RingtoneStopper ringtoneStopper;
        public final MusicPlayback musicPlayer;
        public final MusicStopper musicStopper;

        public PlayerGroup() {
            this.ringtonePlayer = new RingtonePlayer();
            this.ringtoneStopper = new RingtoneStopper();
            this.musicPlayer = new MusicPlayback();
            this.musicStopper = new MusicStopper();
        }
    }
}
