package unnamed;

import android.content.Context;
import android.os.Build;

import androidx.preference.PreferenceManager;

/**
 * Holds the "use_alarm_clock" setting (schedule the rule alarms as alarm clocks). PrefWnd calls
 * apply after the setting changes, before the rule alarms are scheduled again.
 */
public final class AlarmClockSupport {

    public static final class Holder {
        public static final AlarmClockSupport INSTANCE = new AlarmClockSupport();
    }

    /**
     * The setting as last read by apply.
     */
    public volatile boolean enabled;

    /**
     * Reads the setting again; with nothing stored, the default is the one PrefWnd seeds (Huawei
     * devices that are not Google-branded).
     */
    public final void apply(Context context) {
        enabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_alarm_clock",
                "huawei".equalsIgnoreCase(Build.MANUFACTURER) && !"google".equalsIgnoreCase(Build.BRAND));
    }
}
