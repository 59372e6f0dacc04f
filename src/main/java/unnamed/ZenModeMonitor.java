package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;

import com.lorsaza.gphone.ap.srvc.BgSrvc;

/**
 * Watches ringer-mode and Do Not Disturb changes through two channels:
 * <ol>
 *   <li>a {@link RingerModeReceiver} registered for {@code RINGER_MODE_CHANGED}
 *       and {@code INTERRUPTION_FILTER_CHANGED} broadcasts;</li>
 *   <li>a {@link ZenModeObserver} registered on the global {@code zen_mode}
 *       setting.</li>
 * </ol>
 */
public final class ZenModeMonitor {

    public static ZenModeMonitor instance;

    public final ZenState state;
    public final RingerModeReceiver receiver;
    public final ZenModeObserver observer;

    public ZenModeMonitor(BgSrvc srvc, Callback callback) {
        Context ctx = srvc.getApplicationContext();

        state = new ZenState(callback);

        // ── BroadcastReceiver ─────────────────────────────────────────────────
        this.receiver = new RingerModeReceiver(this);
        IntentFilter filter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
        filter.addAction("android.app.action.INTERRUPTION_FILTER_CHANGED");
        IntentUtils.registerReceiverSafely(ctx, this.receiver, filter);

        // ── ContentObserver ───────────────────────────────────────────────────
        this.observer = new ZenModeObserver(this);
        Uri zenModeUri = Settings.Global.getUriFor("zen_mode");
        // Only the exact zen_mode URI is watched, because descendant notifications are turned off.
        ctx.getContentResolver().registerContentObserver(zenModeUri, false, this.observer);
    }

    // ── ZenState ──────────────────────────────────────────────────────────────

    /**
     * Holds the last seen zen mode, initially {@code -1}, and a
     * {@link RingerListener} bound to this state.
     */
    public static final class ZenState {

        /**
         * -1 means that no zen mode has been seen yet.
         */
        public int zenMode = -1;

        public final RingerListener listener;

        /**
         * callback is not stored by ZenState.
         */
        public ZenState(Callback callback) {
            this.listener = new RingerListener(ZenState.this);
        }
    }

    public abstract static class Callback {}
}
