/*
 * Plain holder for one alarm's state: enabled flag, id, exactness, its PendingIntent and the
 * Calendar time.
 */
package unnamed;

import android.app.PendingIntent;

import java.util.Calendar;

public final class AlarmInfo {
    public boolean enabled;
    public long id;
    public boolean exact;
    public PendingIntent pendingIntent;
    public Calendar calendar;
}
