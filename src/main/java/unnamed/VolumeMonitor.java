package unnamed;

import android.content.Context;
import android.content.IntentFilter;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BgSrvc;

/**
 * Watches the system's volume broadcasts through a VolumeChangeReceiver; the debounced notifier
 * records the direction in VolumeDirection and forwards a VolumeChanged local broadcast to SysRecv.
 */
public final class VolumeMonitor {
    public static VolumeMonitor instance;

    public final Notifier notifier = new Notifier();
    public final VolumeChangeReceiver receiver;

    public VolumeMonitor(Context context) {
        receiver = new VolumeChangeReceiver(this);
        IntentUtils.registerReceiverSafely(context, receiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    public static final class Notifier {
        /** Gets true for a volume raised, false for one lowered. */
        public final ResultRunnable<Boolean> task = new ResultRunnable<Boolean>() {
            @Override
            public void onResult(Boolean up) {
                VolumeDirection.direction = Boolean.TRUE.equals(up) ? 1 : -1;
                BgSrvc.sendLocalBroadcast(CoreApp.InstanceHolder.getInstance(), "com.lorsaza.gphone.ap.BgSrvc.VolumeChanged", null);
            }
        };
    }
}
