/*
 * Base for intent-handling services that cannot be bound. onCreate sets up screen density and
 * fills the shared notification holder with this service and the NotificationManager before any
 * intent is handled.
 */
package unnamed;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class IntentWorkerService extends IntentService {
    public final NotificationHolder holder = new NotificationHolder();

    public IntentWorkerService(String name) {
        super(name);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ScreenUtils.initDensity(this);

        holder.service = this;
        holder.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
    @Override
    @SuppressWarnings("deprecation")
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Passing the start through onStart lets IntentService queue the intent for its worker
        // thread. START_NOT_STICKY means the system does not restart the service after killing it.
        super.onStart(intent, startId);
        return START_NOT_STICKY;
    }
}
