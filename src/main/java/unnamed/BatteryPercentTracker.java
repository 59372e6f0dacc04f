package unnamed;

import android.content.Intent;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.SysRecv;

/**
 * Last and previous whole battery percent seen by SysRecv.updateBatteryPercent; each change is
 * sent back to SysRecv as a numbered BatteryAlarm, which checks the rules.
 */
public final class BatteryPercentTracker {
    public static final String EXTRA_ALARM_ID = "com.lorsaza.gphone.ap.srvc.BatteryAlarm.id";
    public static final String EXTRA_TARGET_PERCENT = "com.lorsaza.gphone.ap.srvc.BatteryAlarm.to";
    public static final String EXTRA_FROM_PERCENT = "com.lorsaza.gphone.ap.srvc.BatteryAlarm.from";
    public static final String EXTRA_CURRENT_PERCENT = "com.lorsaza.gphone.ap.srvc.BatteryAlarm.cur";

    public static final class Holder {
        public static final BatteryPercentTracker INSTANCE = new BatteryPercentTracker();
    }

    /** -1 until the tracker is first fed. */
    public int lastPercent = -1;
    public int prevPercent = -1;
    public long alarmCount;

    public final void onPercentChanged(int fromPercent, int toPercent) {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        Intent intent = new Intent(app, SysRecv.class);
        intent.setAction("com.lorsaza.gphone.ap.srvc.BatteryAlarm");
        intent.putExtra(EXTRA_ALARM_ID, ++alarmCount);
        intent.putExtra(EXTRA_FROM_PERCENT, fromPercent);
        intent.putExtra(EXTRA_TARGET_PERCENT, toPercent);
        intent.putExtra(EXTRA_CURRENT_PERCENT, lastPercent);
        app.sendBroadcast(intent);
    }
}
