/*
 * Plain holder for a Service and a NotificationManager; no behavior.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.Service;

public final class NotificationHolder {
    public Service service;
    public NotificationManager notificationManager;
}
