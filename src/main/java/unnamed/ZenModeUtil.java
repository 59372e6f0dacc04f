/*
 * Static helpers around the platform's Do Not Disturb controls, using the CoreApp singleton's
 * notification manager. Reads of the policy and of the current filter catch failures, log them and
 * return null or 0. Writes go through the notification manager when policy access is granted and
 * through the listener service otherwise. Two mapping methods turn app mode numbers into filter
 * values. dumpState appends a readable summary of the current filter to a report builder and, on
 * SDK 35 and later, also the automatic zen rules.
 */
package unnamed;

import android.app.AutomaticZenRule;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.NotyListenerSrvc;

import java.util.Map;

public final class ZenModeUtil {
   /**
    * Returns null both when policy access is missing and when the call throws, so callers cannot
    * tell the two apart.
    */
   public static NotificationManager.Policy getNotificationPolicy() {
      CoreApp app = CoreApp.InstanceHolder.getInstance();
      if (isPolicyAccessGranted(app)) {
         try {
            return app.getNotificationManager().getNotificationPolicy();
         } catch (Throwable e) {
            BaseApp.AppAccess.logError("getNotificationPolicy()", e);
            return null;
         }
      }
      return null;
   }

   /**
    * There is no access check here; on failure it returns 0, which the platform also uses for an
    * unknown filter.
    */
   public static int getCurrentInterruptionFilter() {
      CoreApp app = CoreApp.InstanceHolder.getInstance();
      try {
         return app.getNotificationManager().getCurrentInterruptionFilter();
      } catch (Throwable e) {
         BaseApp.AppAccess.logError("getCurrentInterruptionFilter()", e);
         return 0;
      }
   }

   public static String getInterruptionFilterName(int filter) {
      // Cases 1 to 4 follow the NotificationManager INTERRUPTION_FILTER constants; any other
      // value, such as 0 from a failed read, is wrapped in an UNKNOWN label with its number.
      switch (filter) {
      case 1:
         return "ALL";
      case 2:
         return "PRIORITY";
      case 3:
         return "NONE";
      case 4:
         return "ALARMS";
      case 5:
         return "XIAOMI_MUTE";
      default:
         return StringFormatter.joinWithNumber(filter, "UNKNOWN(", ")");
      }
   }

   // maps the global zen_mode setting (off, important, none, alarms) to the app's ringer mode
   // (NORMAL 2, PRIORITY_ONLY 3, SILENT 0, ALARMS_ONLY 4); other values come back negated
   public static int toLegacyFilter(int zenMode) {
      // For example, zen mode 1 gives 3, and an unlisted value such as 7 gives -7.
      switch (zenMode) {
      case 0:
         return 2;
      case 1:
         return 3;
      case 2:
         return 0;
      case 3:
         return 4;
      default:
         return -zenMode;
      }
   }

   // maps the app's mode value to a NotificationManager interruption filter
   public static int toInterruptionFilter(int mode) {
      // Mapped modes land in 0 to 4, so a negative result marks an unmapped positive mode: 6
      // returns -6. Mode 4 gives 1 when DeviceChecks.isAppTargetAtLeast28 is true, otherwise 0.
      switch (mode) {
      case 0:
         return 2;
      case 1:
         return 3;
      case 2:
         return 0;
      case 3:
         return 4;
      case 4:
         return DeviceChecks.isAppTargetAtLeast28(CoreApp.InstanceHolder.getInstance()) ? 1 : 0;
      default:
         return -mode;
      }
   }

   // uses the notification manager when policy access is granted, otherwise asks the listener service
   public static void setInterruptionFilter(NotyListenerSrvc srvc, int filter) {
      CoreApp app = CoreApp.InstanceHolder.getInstance();
      if (isPolicyAccessGranted(app)) {
         try {
            // A failure here is logged and the method returns without trying the service.
            app.getNotificationManager().setInterruptionFilter(filter);
            return;
         } catch (Throwable e) {
            BaseApp.AppAccess.logError("setInterruptionFilter()", e);
            return;
         }
      }
      try {
         // A null srvc throws NullPointerException, which is caught and logged like any other
         // exception.
         srvc.requestInterruptionFilter(filter);
      } catch (Exception e) {
         BaseApp.AppAccess.logError("requestInterruptionFilter()", e);
      }
   }

   public static boolean isPolicyApiAvailable() {
      // The policy calls are gated on API level 24 or newer.
      return Build.VERSION.SDK_INT >= 24;
   }

   public static boolean isPolicyAccessGranted(Context context) {
      if (!isPolicyApiAvailable()) {
         return false;
      }
      // A missing NotificationManager counts as no access.
      NotificationManager manager = context.getSystemService(NotificationManager.class);
      if (manager != null) {
         return manager.isNotificationPolicyAccessGranted();
      }
      return false;
   }

   public static void dumpState(CoreApp app, StringBuilder builder) {
      // The filter is read through getCurrentInterruptionFilter, so a failed read shows up as the
      // UNKNOWN label instead of throwing.
      DeviceInfoDumper.appendField(builder, "interrupt filter", getInterruptionFilterName(getCurrentInterruptionFilter()));
      if (DeviceChecks.isSdkAtLeast35()) {
         NotificationManager manager = CoreApp.InstanceHolder.getInstance().getNotificationManager();
         // areAutomaticZenRulesUserManaged is an SDK 35 call; below that level only the filter
         // line is written.
         DeviceInfoDumper.appendValue(builder, "automatic zen rule user managed", manager.areAutomaticZenRulesUserManaged(), false, null);
         if (isPolicyAccessGranted(app)) {
            // Reading the rules needs policy access, and the app argument is used only for this
            // check.
            Map<String, AutomaticZenRule> rules = manager.getAutomaticZenRules();
            if (!rules.isEmpty()) {
               for (Map.Entry<String, AutomaticZenRule> entry : rules.entrySet()) {
                  int state = manager.getAutomaticZenRuleState(entry.getKey());
                  AutomaticZenRule rule = entry.getValue();
                  // States 0 to 3 map to F, T, UNKNOWN and ERR, the platform's false, true,
                  // unknown and error condition states; for example, an enabled rule in state 1 is
                  // written as "(enable:true, activate:T)".
                  String stateName = state != 0
                        ? state != 1
                        ? state != 2
                        ? state != 3 ? "UNKNOWN(" + state + ")" : "ERR" : "UNKNOWN" : "T" : "F";
                  DeviceInfoDumper.appendField(builder, "automatic zen rule",
                        new StringBuilder().append(rule.getName()).append(" (enable:")
                        .append(rule.isEnabled()).append(", activate:")
                        .append(stateName)
                        .append(")").toString());
               }
            }
         }
      }
   }
}
