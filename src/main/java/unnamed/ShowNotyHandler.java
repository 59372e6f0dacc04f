/*
 * Unpacks a Pair of id and Notification queued by NotificationHelper.showNoty for a delayed post,
 * shows it at once with summary rescheduling, and ignores null.
 */
package unnamed;

import android.app.Notification;
import android.util.Pair;

public final class ShowNotyHandler extends TypedCallback {

    @Override
    public final void onResult(Object obj) {
        Pair pair = (Pair) obj;
        if (pair == null) {
            return;
        }
        Integer id = (Integer) pair.first;
        Notification noty = (Notification) pair.second;
        boolean schedule = true;
        NotificationHelper.showNotyNow(id, noty, schedule);
    }

}
