/*
 * Runnable that stops the shared MusicPlayer's music when its work runs.
 */
package unnamed;

public final class MusicStopper extends DeferredRunnable {
    @Override
    public final void doWork() {
        MusicPlayer player = MusicPlayer.InstanceHolder.INSTANCE;
        player.stopMusic();
    }
}
