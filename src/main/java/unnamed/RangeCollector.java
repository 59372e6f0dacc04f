/*
 * A Function1 callback that adds each non-null ScheduledAlarm whose priority lies between start
 * and end to a shared results list, and always returns null. A negative direction expects end
 * below start, a positive one expects start below end, and zero collects nothing.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class RangeCollector implements Function1 {
    public final int direction;
    public final int start;
    public final int end;
    public final ArrayList results;

    public RangeCollector(int direction, int start, int end, ArrayList results) {
        this.direction = direction;
        this.start = start;
        this.end = end;
        this.results = results;
    }

    @Override
    public final Object invoke(Object maybeAlarm) {
        ScheduledAlarm alarm = (ScheduledAlarm) maybeAlarm;
        if (alarm != null) {
            int alarmTime = alarm.priority;
            ArrayList results = this.results;
            int start = this.start;
            int end = this.end;
            if (direction < 0) {
                // Together the two tests accept the closed range from end to start. For start=10,
                // end=5, both 5 and 10 are added. If start equals end, nothing is added.
                if (((alarmTime <= start) && (alarmTime > end)) || ((alarmTime < start) && (alarmTime >= end))) {
                    results.add(alarm);
                }
            } else if (direction > 0) {
                // For start=5, end=10, priorities 5 through 10 inclusive are added. Equal bounds
                // again add nothing.
                if (((alarmTime >= start) && (alarmTime < end)) || ((alarmTime > start) && (alarmTime <= end))) {
                    results.add(alarm);
                }
            }

            return null;
        }
        return null;
    }
}
