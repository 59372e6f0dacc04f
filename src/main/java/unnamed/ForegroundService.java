/*
 * Base for lifecycle-aware services that run in foreground mode when a subclass has set
 * notification before onCreate. onCreate puts this service and the notification manager into the
 * shared NotificationHolder, then starts foreground with notificationId. onDestroy stops
 * foreground, removing the notification, and cancels the same id. A failure to start or stop is
 * logged as a warning and does not crash the service. restartOnKill chooses the restart policy
 * that onStartCommand returns.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;

import androidx.lifecycle.LifecycleService;

public abstract class ForegroundService extends LifecycleService {
    public final NotificationHolder foregroundHelper = new NotificationHolder();
    public Notification notification;
    public int notificationId;
    public boolean restartOnKill;

    @Override
    public void onCreate() {
        super.onCreate();
        ScreenUtils.initDensity(this);
        // The holder has to be filled first, because the startForeground call below goes through
        // it and onDestroy uses it again.
        foregroundHelper.service = this;
        foregroundHelper.notificationManager = (NotificationManager) getSystemService("notification");
        if (notification != null) {
            try {
                foregroundHelper.service.startForeground(notificationId, notification);
            } catch (Exception e) {
                Service service = foregroundHelper.service;
                DiagnosticLog.logWarn(service, "failed to start fg mode for ".concat(service.getClass().getName()));
            }
        }
    }

    @Override
    public void onDestroy() {
        if (notification != null) {
            int id = notificationId;
            try {
                foregroundHelper.service.stopForeground(true);
            } catch (Exception e) {
                Service service = foregroundHelper.service;
                DiagnosticLog.logWarn(service, "failed to stop fg mode for ".concat(service.getClass().getName()));
            }
            try {
                foregroundHelper.notificationManager.cancel(id);
            } catch (Exception e) {
                // ignore
            }
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed;
        // START_NOT_STICKY lets it stay stopped.
        return restartOnKill ? Service.START_STICKY : Service.START_NOT_STICKY;
    }
}
