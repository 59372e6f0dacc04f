/*
 * Null-tolerant readers for a StatusBarNotification's group flag and extras text.
 */
package unnamed;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

public final class NotificationUtils {
    public static boolean isGroupNotification(final StatusBarNotification sbn) {
        // isGroup exists only from API 24, so earlier versions report false.
        if (Build.VERSION.SDK_INT >= 24) {
            return sbn.isGroup();
        }
        return false;
    }
    
    public static String getExtraText(final StatusBarNotification n, final String key) {
        final Notification notification = n.getNotification();
        // Returns null when the notification, its extras or the key's value is absent; otherwise
        // the value as a String.
        if (notification != null) {
            final Bundle extras = notification.extras;
            if (extras != null) {
                final CharSequence t = extras.getCharSequence(key);
                if (t != null) {
                    return t.toString();
                }
            }
        }
        return null;
    }
}
