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
        info.enabled = true;
        info.pendingIntent = pendingIntent;
        info.calendar = Calendar.getInstance();
        info.calendar.setTimeInMillis(time);
        alarms.put(id, info);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (exact && ExactAlarmChecker.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
        JsonPrefs.Editor editor = prefs.new Editor();
        editor.putLong(id + 1, "naid");
        editor.putStringList("aids", alarms.keySet());
        editor.commit();
        DiagnosticLog.logDuration(context, "set t-alarm #" + id, time);
        return id;
    }
}
