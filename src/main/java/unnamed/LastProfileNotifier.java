/*
 * Signals that the last activated profile changed through three channels in order: the shared
 * singleton posted on the bus, a notification update, and a broadcast limited to the app's own
 * package.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class LastProfileNotifier {
    public final static LastProfileNotifier instance;
    public final static void notifyChanged() {
        // The same static instance is posted on every call and carries no data.
        BusRegistry.INSTANCE.post(instance);
        Context context = CoreApp.InstanceHolder.getInstance();
        ProfileManager.postLastActivatedNotification(context);
        Intent intent = new Intent("com.lorsaza.gphone.ap.ActionLastActivatedProfileChanged");
        intent.setPackage(context.getPackageName());
        IntentUtils.sendBroadcastSafely(context, intent);
    }
    static {
        instance = new LastProfileNotifier();
    }
}
