/*
 * Action that switches Wi-Fi tethering on or off. isWifiTetherSupported checks the SDK level,
 * permissions, user and provisioning state once and caches the outcome in two static Boolean
 * fields; isSupported, getMenuItem and apply all depend on it. apply drives the wifi handler
 * directly on the main thread and posts messages to it from other threads, then shows a result
 * line. The requested state round-trips through JSON key "so", and getFallback returns a switch
 * that matches the current tether state when it differs from the request.
 */
package unnamed;

import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lorsaza.gphone.ap.main.CoreApp;


import org.json.JSONException;
import org.json.JSONObject;

public final class WifiTetherSwitch2 extends SwitchAction {
   /**
    * Null means not yet computed; nothing here resets them, so the checks run once per process.
    */
   public static Boolean tetherSupported;
   public static Boolean tetherHasInterfaces;

   public WifiTetherSwitch2(boolean on) {
      this.on = on;
   }

   public static boolean isWifiTetherOn() {
      if (isWifiTetherSupported()) {
         WifiManager manager = CoreApp.InstanceHolder.getInstance().getWifiManager();
         WifiUtil.WifiHandler handler = WifiUtil.getWifiHandler();
         int state;
         // The handler's in-progress flags take priority over the manager's state, so a pending
         // enable reads as on and a pending disable reads as off.
         if (handler.tetherEnabling.get()) {
            state = 100;
         } else if (handler.tetherDisabling.get()) {
            state = 101;
         } else {
            state = WifiUtil.getWifiApState(manager);
         }

         if (state == WifiApHelper.AP_ENABLED || state == WifiApHelper.AP_ENABLING || state == 100) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns false on SDK 36 and later, on SDK 25 without MANAGE_USERS and without Wi-Fi hardware,
    * whether or not the cache is already set. Otherwise it returns true when the cached support is
    * true, except that when interfaces exist and the settings add-on path applies, the result is
    * whether that add-on is installed.
    */
   public static boolean isWifiTetherSupported() {
      int sdk = Build.VERSION.SDK_INT;
      if (sdk >= 36) {
         if (tetherSupported == null) {
            tetherHasInterfaces = tetherSupported = Boolean.FALSE;
            return false;
         }
      } else {
         CoreApp app = CoreApp.InstanceHolder.getInstance();
         if (sdk == 25 && !PermissionUtils.allGranted(app, "android.permission.MANAGE_USERS")) {
            if (tetherSupported == null) {
               tetherHasInterfaces = tetherSupported = Boolean.FALSE;
               return false;
            }
         } else if (!WifiToggleAction.hasWifiFeature()) {
            if (tetherSupported == null) {
               tetherHasInterfaces = tetherSupported = Boolean.FALSE;
               return false;
            }
         } else {
            if (tetherSupported == null) {
               boolean available = TetheringHelper.isTetheringAvailable(app.getConnectivityManager());
               tetherSupported = available;
               // Tethering is refused for any user other than user id 0.
               if (available && UserIdHelper.getCurrentUserId() != 0) {
                  DiagnosticLog.logInfo(app, "wifi tether only support the main(first) user!");
                  tetherSupported = Boolean.FALSE;
               }

               if (tetherSupported && TetherProvisioning.isProvisioned(app)) {
                  boolean granted = false;
                  try {
                     // A throw from the permission check counts as not granted.
                     granted = PermissionUtils.allGranted(app, "android.permission.CONNECTIVITY_INTERNAL");
                  } catch (Throwable e) {
                  }

                  if (!granted) {
                     DiagnosticLog.logInfo(app, "wifi tether cannot be supported on a provisioning device!");
                     tetherSupported = Boolean.FALSE;
                  }
               }
            }

            if (tetherSupported) {
               if (tetherHasInterfaces == null) {
                  String[] ifaces = TetheringHelper.listTetheredIfaces(app.getConnectivityManager());
                  // A null or empty interface list is cached as having no interfaces.
                  tetherHasInterfaces = ifaces != null && ifaces.length != 0;
               }

               if (tetherHasInterfaces && WifiSettingsAddon.isSupported()) {
                  return BaseAddonSettings.isInstalled("com.lorsaza.gphone.aprofile.addon.WiFiSettings");
               }

               return tetherSupported;
            }
         }
      }

      return false;
   }

   @Override
   public final MenuItem2 getMenuItem() {
      // Chooses which menu item explains the state, re-running the support checks one by one to
      // find why tethering is unavailable.
      if (Build.VERSION.SDK_INT == 25) {
         if (!PermissionUtils.allGranted(CoreApp.InstanceHolder.getInstance(), "android.permission.MANAGE_USERS")) {
            return MenuItem2.proItemOrSupport();
         }
      }

      if (!WifiToggleAction.hasWifiFeature()) {
         return MenuItem2.plainItem();
      }

      if (!isWifiTetherSupported()) {
         try {
            // A cached true here means support failed only on the add-on, so the individual
            // rechecks are skipped.
            if (!tetherSupported) {
               CoreApp app = CoreApp.InstanceHolder.getInstance();
               if (!TetheringHelper.isTetheringAvailable(app.getConnectivityManager())) {
                  return MenuItem2.plainItem();
               }

               if (UserIdHelper.getCurrentUserId() != 0) {
                  return MenuItem2.plainItem();
               }

               if (TetherProvisioning.isProvisioned(app)) {
                  boolean granted;
                  try {
                     granted = PermissionUtils.allGranted(app, "android.permission.CONNECTIVITY_INTERNAL");
                  } catch (Throwable e) {
                     granted = false;
                  }

                  if (!granted) {
                     return MenuItem2.proItemOrSupport();
                  }
               }
            }

            // Any throwable in these checks falls through to the plain item at the end.
            if (!tetherHasInterfaces) {
               return MenuItem2.plainItem();
            }

            if (WifiSettingsAddon.isSupported()) {
               return MenuItem2.wifiSettings();
            }
         } catch (Throwable e) {
         }
      }

      return MenuItem2.plainItem();
   }

   @Override
   public final BaseAction fromJson(JSONObject object) {
      // A null object or a missing or non-boolean "so" gives an off switch; parse failures are
      // also reported.
      if (null == object) {
         return new WifiTetherSwitch2(false);
      } else {
         try {
            boolean on = object.getBoolean("so");
            return new WifiTetherSwitch2(on);
         } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse wifi tether", e);
            return new WifiTetherSwitch2(false);
         }
      }
   }

   @Override
   public final boolean apply() {
      boolean on = this.on;
      boolean ok;
      if (!isWifiTetherSupported()) {
         DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "wifi tether: system not support");
         ok = false;
      } else {
         // Off the main thread the call returns true at once, before the outcome is known.
         Looper looper = Looper.myLooper();
         Looper mainLooper = Looper.getMainLooper();
         if (looper != mainLooper) {
            // Off the main thread the change is posted to the wifi handler
            Handler handler = WifiUtil.getWifiHandler();
            // Clearing queued on, off and follow-up messages first leaves only the newest request
            // pending; the follow-up is posted 1 ms later so it runs after the toggle.
            handler.removeMessages(100);
            handler.removeMessages(101);
            handler.removeMessages(1000);
            HandlerUtils.postAsyncDelayed(handler, on ? 100 : 101, 0L);
            HandlerUtils.postAsyncDelayed(handler, 1000, 1L);
            ok = true;
         } else {
            WifiUtil.WifiHandler handler = WifiUtil.getWifiHandler();
            // On the main thread, queued requests are cancelled so they cannot undo this
            // synchronous toggle.
            handler.removeMessages(100);
            handler.removeMessages(101);
            if (on) {
               ok = handler.turnOnWifiTether();
            } else {
               ok = handler.turnOffWifiTether();
            }
         }
      }

      CoreApp app = CoreApp.InstanceHolder.getInstance();
      // Appends a line such as "set wifi tether on, ok" to the report.
      ReportTextUtil.appendAndShow(new StringBuilder("set wifi tether ").append(this.on ? "on" : "off"), ok ? ", ok" : ", error", app);
      return ok;
   }

   @Override
   public final boolean isSupported() {
      return isWifiTetherSupported();
   }

   @Override
   public final String getKey() {
      return "wts";
   }

   @Override
   public final String getName() {
      return "WifiTetherSwitch";
   }

   @Override
   public final String getTitle() {
      return CoreApp.InstanceHolder.getInstance().getString(2131886165);
   }

   @Override
   public final void addPermissions(PermissionSet permissions) {
      permissions.addPermission("android.permission.CHANGE_WIFI_STATE");
      permissions.addPermission("android.permission.READ_PHONE_STATE");
      permissions.addPermission("android.permission.WRITE_SETTINGS");
   }

   @Override
   public final BaseAction getFallback() {
      // For example, a request for on while tethering is off returns a new off switch; a matching
      // state returns null.
      boolean on = isWifiTetherOn();
      if (on != this.on) {
         return new WifiTetherSwitch2(on);
      }
      return null;
   }
}
