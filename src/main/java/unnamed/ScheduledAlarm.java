/*
 * Holds a pending intent with a time and a priority. Instances sort by priority alone, lower
 * first; time is not compared.
 */
package unnamed;

import android.app.PendingIntent;

public final class ScheduledAlarm
        implements Comparable<ScheduledAlarm> {
    public PendingIntent pendingIntent;
    public long time;
    public int priority;

    @Override
    public int compareTo(ScheduledAlarm another) {
        return this.priority - another.priority;
    }
}
