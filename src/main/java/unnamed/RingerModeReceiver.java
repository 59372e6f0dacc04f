/*
 * Broadcast receiver for ringer-mode and interruption-filter (Do Not Disturb) changes. It logs the
 * new mode in readable form and schedules the monitor's RingerListener to run 400 ms later on
 * BooleanFlag.DISABLED. Any pending run is removed first, so a burst of broadcasts leads to one
 * run 400 ms after the last.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.ap.main.CoreApp;


public final class RingerModeReceiver extends BroadcastReceiver
{
  public final ZenModeMonitor monitor;
  
  public RingerModeReceiver(ZenModeMonitor owner)
  {
    monitor = owner;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    ZenModeMonitor.ZenState state = monitor.state;
    if ((context == null) || (intent == null)) {
      return;
    }
    String action = intent.getAction();
    if ("android.media.RINGER_MODE_CHANGED".equals(action))
    {
      // -1 stands for an intent without the ringer mode extra and is passed unchanged to the log
      // formatting.
      int mode = intent.getIntExtra("android.media.EXTRA_RINGER_MODE", -1);
      DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), new StringBuilder().append("ringer mode chg to ").append(RingerModeSetting.ringerModeToString(mode)).toString());
      MainHandler scheduler = BooleanFlag.DISABLED;
      RingerListener task = state.listener;
      // Removing before posting keeps at most one delayed run of this listener queued.
      scheduler.removeCallbacks(task);
      scheduler.postDelayed(task, 400L);
    }
    else if ("android.app.action.INTERRUPTION_FILTER_CHANGED".equals(action))
    {
      int filter = ZenModeUtil.getCurrentInterruptionFilter();
      // Maps the interruption filter to a ringer mode value for logging.
      int dndMode = 2;
      if (filter == 2) {
        dndMode = 3;
      }
      else if (filter == 3) {
        dndMode = 0;
      }
      else if (filter == 4) {
        dndMode = 4;
      }
      else if (filter == 5) {
        // Filter 5 logs as 1 when vibrate-in-silent is on, otherwise as 0. Filter 1 keeps the
        // initial 2.
        dndMode = SilentVibrateCheck.isVibrateInSilent(CoreApp.InstanceHolder.getInstance()) ? 1 : 0;
      }
      else if (filter != 1) {
        // Unlisted filters are negated before logging; for example, 7 becomes -7.
        dndMode = -filter;
      }
      DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), new StringBuilder().append("do not disturb chg to ").append(RingerModeSetting.ringerModeToString(dndMode)).toString());
      MainHandler scheduler = BooleanFlag.DISABLED;
      RingerListener task = state.listener;
      scheduler.removeCallbacks(task);
      scheduler.postDelayed(task, 400L);
    }
  }
}
