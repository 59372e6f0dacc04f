/*
 * Reads network state through the app's ConnectivityManager and WifiManager, reporting exceptions
 * and returning null instead of throwing.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class NetworkUtils {

  /**
   * Any exception from the lookup is reported under a fixed tag and turned into null.
   */
  public static NetworkInfo getNetworkInfo2(int networkType) {
    try {
      return CoreApp.InstanceHolder.getInstance().getConnectivityManager().getNetworkInfo(networkType);
    } catch (Exception ex) {
      BaseApp.AppAccess.reportException("_GetNetworkInfo()", ex);
      return null;
    }
  }

  /**
   * Returns the SSID only when Wi-Fi NetworkInfo is connected or connecting, Wi-Fi is enabled or
   * enabling, and the connection has a non-negative network id. The SSID is unquoted and trimmed;
   * any failed step gives null.
   */
  public static String getWifiSsid() {
    final NetworkInfo net = getNetworkInfo2(ConnectivityManager.TYPE_WIFI);

    if (net == null || !net.isConnectedOrConnecting()) {
      return null;
    }

    WifiInfo w = null;
    // The WifiManager query runs under the WifiUtil class monitor.
    synchronized (WifiUtil.class) {
      final WifiManager manager = CoreApp.InstanceHolder.getInstance().getWifiManager();
      if (manager != null) {
        final int state = WifiUtil.getWifiState(manager);
        if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING) {
          w = manager.getConnectionInfo();
        }
        // A negative network id means no configured network is connected.
        if (w != null && w.getNetworkId() < 0) {
          w = null;
        }
      }
    }

    if (w != null) {
      String ssid = w.getSSID();
      if (ssid != null) {
        ssid = WifiUtil.unquote(ssid).trim();
      }

      // From API 27 a hidden SSID is reported as "<unknown ssid>".
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1 || !"<unknown ssid>".equals(ssid)) {
        // Can still return null when getSSID itself returned null.
        return ssid;
      }
    }
    return null;
  }

  /**
   * Same error handling as getNetworkInfo2: exceptions are reported and give null.
   */
  public static NetworkInfo getActiveNetworkInfo2() {
    try {
      return CoreApp.InstanceHolder.getInstance().getConnectivityManager().getActiveNetworkInfo();
    } catch (Exception ex) {
      BaseApp.AppAccess.reportException("GetActiveNetworkInfo()", ex);
      return null;
    }
  }
}
