/*
 * Function that takes an alarm id and removes that id's entry from the registry's alarms map. If
 * an entry was there, it cancels the entry's pending intent with the AlarmManager and logs the
 * cancellation.
 */
package unnamed;

import android.app.AlarmManager;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Cancels the time alarm of one id and drops it from the registry.
 */
public final class CancelAlarmAction implements Function1<Long, Unit> {
    public final AlarmExtras registry;
    public final AlarmManager alarmManager;
    public final Context context;

    public CancelAlarmAction(AlarmExtras registry, AlarmManager alarmManager, Context context) {
        this.registry = registry;
        this.alarmManager = alarmManager;
        this.context = context;
    }

    @Override
    public Unit invoke(Long id) {
        // Because the entry is removed before cancelling, a second call with the same id finds no
        // entry and does nothing.
        AlarmInfo info = registry.alarms.remove(id);
        if (info != null) {
            try {
                // A failure to cancel is swallowed; the entry stays removed and the cancellation
                // is still logged.
                alarmManager.cancel(info.pendingIntent);
            } catch (Exception e) {
            }
            DiagnosticLog.logInfo(context, "cancel t-alarm #" + id);
        }
        return Unit.INSTANCE;
    }
}
