/*
 * A rule condition on Wi-Fi that stores whether the rule wants Wi-Fi connected or disconnected,
 * whether any network counts, and a list of SSIDs, and checks these against the live connection.
 * It writes JSON under the keys t, cts, adv and sid and reads the same keys back. Bad input falls
 * back to the default, which means connected to any network. On API 27 and above it also requests
 * location permission, flags the rule as location-dependent and offers location settings.
 */
package unnamed;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.job.CheckDailyWorker;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WifiApState extends Condition {
   /**
    * When true, any Wi-Fi network satisfies the condition and ssids plays no part.
    */
   public boolean anyDevice;
   /**
    * True requires a Wi-Fi connection; false requires its absence.
    */
   public boolean connected;
   /**
    * Names compared case-insensitively with the current SSID; null in a specific-network condition
    * makes isSatisfied false.
    */
   public ArrayList<String> ssids;

   @Override
   public String getSummary() {
      CoreApp app = CoreApp.InstanceHolder.getInstance();
      // Picks one of four strings by connected and anyDevice; only the two specific-network
      // variants append the SSID summary after a space.
      return this.connected ? (this.anyDevice ? app.getString(2131886482) : app.getString(2131886484) + " " + this.getSsidSummary()) : (this.anyDevice ? app.getString(2131886948) : app.getString(2131886501) + " " + this.getSsidSummary());
   }

   @Override
   public String getTypeKey() {
      return "wfc";
   }

   @Override
   public boolean isSpecified() {
      // A specific-network condition whose SSID list is null or empty is never active; anything
      // else defers to isSupported().
      return !this.anyDevice && ListUtil2.isNullOrEmpty(this.ssids) ? false : this.isSupported();
   }

   @Override
   public String getTitle() {
      return CoreApp.InstanceHolder.getInstance().getString(2131886478);
   }

   @Override
   public String getName() {
      return "WifiConn";
   }

   public WifiApState() {
      this((ArrayList)null, true, true);
   }

   public WifiApState(ArrayList ssids, boolean connected, boolean anyDevice) {
      this.connected = connected;
      this.anyDevice = anyDevice;
      this.ssids = ssids;
   }

   @Override
   public boolean isSupported() {
      // Needs the Wi-Fi feature; location mode 0 on API 27 and above makes it unsupported, except
      // while CheckDailyWorker reports running, when that check is skipped.
      if (!WifiToggleAction.hasWifiFeature()) {
         return false;
      } else {
         // from API 27 the SSID is only readable while location is enabled
         if (!CheckDailyWorker.Companion.isRunning().get() && Build.VERSION.SDK_INT >= 27) {
            Context context = CoreApp.InstanceHolder.getInstance();
            if (LocationModeReader.getLocationMode(context) == 0) {
               return false;
            }
         }

         return true;
      }
   }

   @Override
   public JSONObject toJson() {
      try {
         JSONObject json = new JSONObject();
         json.put("t", this.getTypeKey());
         // Keys must match those read in fromJson; sid is left out for a null list, which fromJson
         // reads back as null.
         json.put("cts", this.connected);
         json.put("adv", this.anyDevice);
         if (this.ssids != null) {
            json.put("sid", new JSONArray(this.ssids));
         }

         return json;
      } catch (JSONException e) {
         BaseApp.AppAccess.reportException("wifi conn cond", e);
         // A JSON failure is reported and yields null, not a partial object.
         return null;
      }
   }

   @Override
   public boolean isSatisfied() {
      CoreApp.InstanceHolder.getInstance();
      NetworkInfo info = NetworkUtils.getNetworkInfo2(1);
      boolean wifiConnected;
      if (info != null && info.isConnectedOrConnecting()) {
         wifiConnected = true;
      } else {
         wifiConnected = false;
      }

      // Connected mode: no Wi-Fi is false, any network is true, and otherwise only a listed SSID
      // is true. Disconnected mode: no Wi-Fi is true, any network is false, and a listed SSID is
      // false. With connected false, ssids ["Home"] and current "home", the result is false.
      if (!this.anyDevice && this.ssids == null) {
         return false;
      } else {
         if (this.connected) {
            if (!wifiConnected) {
               return false;
            }

            if (!this.anyDevice) {
               String ssid = NetworkUtils.getWifiSsid();
               if (ssid != null && this.ssids != null) {
                  int index = 0;
                  int size = this.ssids.size();

                  while (true) {
                     if (index >= size) {
                        return false;
                     }

                     if (ssid.equalsIgnoreCase(this.ssids.get(index))) {
                        return true;
                     }

                     ++index;
                  }
               }

               // An unreadable current SSID fails a connected-mode check.
               return false;
            }
         } else {
            if (!wifiConnected) {
               return true;
            }

            if (this.anyDevice) {
               return false;
            }

            String ssid = NetworkUtils.getWifiSsid();
            // In disconnected mode an unreadable SSID skips this search and falls through to true.
            if (ssid != null && this.ssids != null) {
               int index = 0;
               int size = this.ssids.size();

               while (true) {
                  if (index >= size) {
                     return true;
                  }

                  if (ssid.equalsIgnoreCase(this.ssids.get(index))) {
                     return false;
                  }

                  ++index;
               }
            }
         }

         return true;
      }
   }

   @Override
   public MenuItem2 getSettings() {
      int sdkInt = Build.VERSION.SDK_INT;
      CoreApp app = CoreApp.InstanceHolder.getInstance();
      // Offers location settings only on API 27 and above with location mode 0, the same case that
      // makes isSupported false when no worker is running.
      return sdkInt >= 27 && LocationModeReader.getLocationMode(app) == 0 ? MenuItem2.locationSettings() : MenuItem2.plainItem();
   }

   @Override
   public void applyTo(RuleContext context, RuleFlags flags) {
      // Marks the rule as depending on Wi-Fi connection and, from API 27, on location, matching
      // the extra permission requested in addPermissions.
      flags.wifiConnRule = true;
      if (Build.VERSION.SDK_INT >= 27) {
         flags.locationRule = true;
      }

   }

   @Override
   public void addPermissions(PermissionSet permissions) {
      permissions.addPermission("android.permission.ACCESS_WIFI_STATE");
      if (Build.VERSION.SDK_INT >= 27) {
         permissions.addPermission("android.permission.ACCESS_FINE_LOCATION");
      }

      // Background location is added only when DeviceChecks.isSdkAtLeast29() is true, in addition
      // to fine location.
      if (DeviceChecks.isSdkAtLeast29()) {
         permissions.addPermission("android.permission.ACCESS_BACKGROUND_LOCATION");
      }

   }

   @Override
   public void bindView(Context context, LifecycleOwner owner, View view, ProfileRule rule) {
      // Reuses the LifecycleBoundView2 kept in the view's tag, so rebinding a view does not build
      // another; any other tag is replaced.
      Object tag = view.getTag();
      if (!(tag instanceof LifecycleBoundView2)) {
         tag = new LifecycleBoundView2(context, owner, view);
         view.setTag(tag);
      }

      ((LifecycleBoundView2)tag).bind(this, rule);
   }

   @Override
   public Condition fromJson(JSONObject json) {
      if (json == null) {
         return new WifiApState();
      } else {
         try {
            // getBoolean throws when cts or adv is missing, so such input is reported and becomes
            // the default condition; a sid array is copied string by string.
            boolean isConnected = json.getBoolean("cts");
            boolean isAnyDevice = json.getBoolean("adv");
            ArrayList<String> ssidList = null;
            if (json.has("sid")) {
               JSONArray array = json.getJSONArray("sid");
               int length = array.length();
               ssidList = new ArrayList<>(length);

               for(int i = 0; i < length; ++i) {
                  ssidList.add(array.getString(i));
               }
            }

            return new WifiApState(ssidList, isConnected, isAnyDevice);
         } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse wifi conn condition", e);
            return new WifiApState();
         }
      }
   }

   @Override
   public void appendDescription(Context context, StringBuilder builder, int index) {
      TextBuilderUtils.appendIntAndStrings(index, builder, ": ", this.getName(), ", ");
      // Writes conn or disconn, plus ", any devices" when anyDevice, ending the line with "$\n";
      // specific-network conditions add a second line with the SSID list.
      builder.append(this.connected ? "conn" : "disconn");
      if (this.anyDevice) {
         builder.append(", any devices");
      }

      builder.append("$\n");
      if (!this.anyDevice) {
         builder.append("  ssids:").append(this.ssids).append("$\n");
      }

   }

   public String getSsidSummary() {
      Context context = CoreApp.InstanceHolder.getInstance();
      // A null list shows a fixed string resource; otherwise the names go through
      // TextFormats.joinTruncated.
      return this.ssids == null ? context.getString(2131886951) : TextFormats.joinTruncated(this.ssids);
   }
}
