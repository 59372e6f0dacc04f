package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.collection.ArrayMap;

import com.lorsaza.gphone.ap.srvc.SysRecv;

import java.util.Calendar;

/**
 * Time alarms set with the AlarmManager, fired to SysRecv as "TimeAlarm" broadcasts. Ids count up
 * from 1 (the in-process scheduler uses 0x70000000 and above) and are saved under "aids".
 */
public final class AlarmExtras {
    public static final String EXTRA_ALARM_ID = "alarm_id";
    public static final String EXTRA_TRIGGER_TIME = "due_time";

    public final ArrayMap<Long, AlarmInfo> alarms = new ArrayMap<>();

    public static final class Holder {
        public static final AlarmExtras INSTANCE = new AlarmExtras();
    }

    public static JsonPrefs getPrefs(Context context) {
        return ContextCache.getOrCreate(context, "jpref", "talarm_mgr");
    }

    /**
     * Id of the enabled alarm set for exactly this time, 0 when there is none.
     */
    public final synchronized long lookup(long time) {
        for (int i = 0, n = alarms.size(); i < n; i++) {
            AlarmInfo info = alarms.valueAt(i);
            if (info.enabled && info.calendar.getTimeInMillis() == time) {
                return alarms.keyAt(i);
            }
        }
        return 0;
    }

    /**
     * Sets an alarm for the time (exact when asked and allowed) and returns its id.
     */
    public final synchronized long schedule(Context context, long time, boolean exact) {
        JsonPrefs prefs = getPrefs(context);
        long id = Math.max(1L, prefs.getLong(1L, "naid"));
        Intent intent = new Intent(context, SysRecv.class);
        intent.setAction("com.lorsaza.gphone.ap.srvc.TimeAlarm");
        intent.putExtra(EXTRA_ALARM_ID, id);
        // The URI makes the PendingIntents of different ids distinct.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        intent.putExtra(EXTRA_TRIGGER_TIME, time);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmInfo info = new AlarmInfo();
        info.id = id;
        info.enabled = true;
        info.pendingIntent = pendingIntent;
        info.calendar = Calendar.getInstance();
        info.calendar.setTimeInMillis(time);
        alarms.put(id, info);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        scheduleAlarm(alarmManager, info, exact ? 1 : 0);
        JsonPrefs.Editor editor = prefs.new Editor();
        editor.putLong(id + 1, "naid");
        editor.commit();
        persist(context);
        DiagnosticLog.logDuration(context, "set t-alarm #" + id, time);
        return id;
    }

    /**
     * Sets the alarm with the AlarmManager; mode 1 asks for an exact alarm (when allowed).
     */
    public static void scheduleAlarm(AlarmManager alarmManager, AlarmInfo info, int mode) {
        long time = info.calendar.getTimeInMillis();
        info.exact = mode == 1 && ExactAlarmChecker.canScheduleExactAlarms();
        if (info.exact) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, info.pendingIntent);
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, info.pendingIntent);
        }
    }

    /**
     * Saves the ids of the alarms under "aids".
     */
    public final synchronized void persist(Context context) {
        JsonPrefs.Editor editor = getPrefs(context).new Editor();
        editor.putStringList("aids", alarms.keySet());
        editor.commit();
    }

    /**
     * Called when the alarm has fired: it is marked done, so lookup no longer hands out its id.
     */
    public final synchronized void reschedule(Context context, AlarmInfo info, boolean fired) {
        if (fired) {
            info.enabled = false;
            persist(context);
        }
    }

    /**
     * Time of the earliest enabled alarm still to come, 0 when there is none (with all, the
     * ones that are done count too).
     */
    public final synchronized long nextAlarmTime(boolean all) {
        long now = System.currentTimeMillis();
        long next = 0;
        for (int i = 0, n = alarms.size(); i < n; i++) {
            AlarmInfo info = alarms.valueAt(i);
            long time = info.calendar.getTimeInMillis();
            if ((all || info.enabled) && time >= now && (next == 0 || time < next)) {
                next = time;
            }
        }
        return next;
    }
}
