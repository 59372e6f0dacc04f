/*
 * Turns system connectivity and Wi-Fi broadcasts into app-level actions sent to SysRecv.
 * handleConnectivity works out the network type, whether it is connected and, for Wi-Fi, the SSID.
 * It compares these with the last seen values held in static fields and reports a change only when
 * they differ. Only mobile, WiMAX and Wi-Fi are considered. A Wi-Fi on/off change sends its own
 * action and then rechecks connectivity from the system. Scan results are forwarded only when the
 * system marks them updated. Both paths lock on the class.
 */
package com.lorsaza.gphone.ap.srvc;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.os.BundleCompat;

import java.util.Objects;

import unnamed.BaseSwitch;
import unnamed.IntentUtils;
import unnamed.MobileDataAction;
import unnamed.NetworkUtils;
import unnamed.DiagnosticLog;
import unnamed.WifiToggleAction;

/**
 * A broadcast receiver to observe connectivity change event.
 */
public final class ConnRecv extends BaseSwitch {

	/**
	 * Last reported state, compared and then overwritten at the end of each handleConnectivity
	 * run; -1 means nothing has been reported yet.
	 */
	public static int lastNetType = -1;
	public static int lastConnState = -1;//-1=uninit, 0=disconn, 1=conn
	public static String lastSsid;
	/**
	 * Last seen Wi-Fi option; null until the first NETWORK_STATE_CHANGED event, so that first
	 * event always reports.
	 */
	public static Boolean wifiOptEnabled;

    /**
     * When set, each connectivity check asks its refresher to schedule a refresh.
     */
    public static MobileDataAction netCallback;

	public ConnRecv() {
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if(intent == null || context == null || context.getResources() == null) {
			return;
		}

		final String action = intent.getAction();
		if(TextUtils.isEmpty(action)) {
			return;
		}

		if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			handleConnectivity(context, intent.getExtras());
		} else if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			// The extras are not used; the Wi-Fi enabled state is read directly.
			intent.getExtras();
			boolean wifiAvailable = WifiToggleAction.isWifiEnabled();
			synchronized (ConnRecv.class) {
				if (wifiOptEnabled != null && wifiOptEnabled.booleanValue() == wifiAvailable) {
					return;
				}
				wifiOptEnabled = wifiAvailable;
				sendActionWithSsid(context, wifiAvailable ? "com.lorsaza.gphone.ap.conn.WifiOptOn" : "com.lorsaza.gphone.ap.conn.WifiOptOff", null, false);
				// A null bundle makes handleConnectivity query the active network itself.
				handleConnectivity(context, null);
			}
		} else if(action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
			// Without the updated flag the results are not new, so only a log entry is made.
			if(!intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)) {
				DiagnosticLog.logInfo(context, "failed to get wifi aps scan results");
				return;
			}

			sendAction(context, "com.lorsaza.gphone.ap.conn.WifiScanResultAvail");
		}
	}

    /**
     * Handle connectivity change.
     */
    public static synchronized void handleConnectivity(Context context, Bundle bundle) {
        if (netCallback != null) {
            netCallback.refresher.schedule();
        }

        // Network info comes from the broadcast extra when present, or else from the active
        // network.
        NetworkInfo actNetInfo = bundle == null ? null : BundleCompat.getParcelable(bundle, ConnectivityManager.EXTRA_NETWORK_INFO, NetworkInfo.class);
        if (actNetInfo == null) {
            actNetInfo = NetworkUtils.getActiveNetworkInfo2();
        }

        boolean conned;
		Integer nt = null;
		String ssid = null;
        if(actNetInfo != null) {
            nt = actNetInfo.getType();
            conned = actNetInfo.isConnectedOrConnecting();
            if(conned && nt == ConnectivityManager.TYPE_WIFI) {
                ssid = NetworkUtils.getWifiSsid();
            }
        } else {
			// Without network info the state is guessed. It counts as connected only if the
			// broadcast has EXTRA_NO_CONNECTIVITY set to false. The type comes from
			// EXTRA_NETWORK_TYPE or the last known type; with no bundle and lastNetType -1, the
			// type logs as "-1" and the switch below returns.
			conned = bundle != null && bundle.containsKey(ConnectivityManager.EXTRA_NO_CONNECTIVITY) && !bundle.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY);

            if(bundle != null && bundle.containsKey(ConnectivityManager.EXTRA_NETWORK_TYPE)) {
				 nt = Integer.valueOf(bundle.getInt(ConnectivityManager.EXTRA_NETWORK_TYPE));
            } else {
                nt = Integer.valueOf(lastNetType);
            }
            String typeName;
            // The name is used only in the log line.
            switch(nt.intValue()) {
            case ConnectivityManager.TYPE_MOBILE:
                typeName = "MOBILE";
                break;
            case ConnectivityManager.TYPE_WIFI:
                typeName = "WIFI";
                break;
            case ConnectivityManager.TYPE_MOBILE_DUN:
                typeName = "MOBILE_DUN";
                break;
            case ConnectivityManager.TYPE_WIMAX:
                typeName = "WIMAX";
                break;
            case ConnectivityManager.TYPE_BLUETOOTH:
                typeName = "BT";
                break;
            case ConnectivityManager.TYPE_DUMMY:
                typeName = "DUMMY";
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                typeName = "ETHERNET";
                break;
            case ConnectivityManager.TYPE_VPN:
                typeName = "VPN";
                break;
            default:
                typeName = Integer.toString(nt.intValue());
                break;
            }
            String Add = "no active network info, assume net type:" + typeName + ", conn:" + (conned ? 1 : 0);
            DiagnosticLog.logInfo(context, Add);
        }

        // Other types, such as Bluetooth, Ethernet and VPN, are ignored and leave the saved state
        // untouched.
        switch(nt.intValue()) {
        case ConnectivityManager.TYPE_MOBILE:
        case ConnectivityManager.TYPE_WIMAX:
        case ConnectivityManager.TYPE_WIFI:
            break;
        default:
            //ignore other net types
            return;
        }

		// With no change in type, connection or SSID there is nothing to report.
		if (lastNetType == nt.intValue() && lastConnState == (conned ? 1 : 0) && Objects.equals(lastSsid, ssid)) {
			return;
		}
		// Connected before and after but on a new type, the new connection is announced; Wi-Fi to
		// mobile, for example, sends only MobileDataConnected. A changed SSID on the same
		// connected Wi-Fi matches none of the cases below and only updates lastSsid.
		if(lastConnState == 1 && conned && lastNetType != nt.intValue()) {
			if(nt.intValue() == ConnectivityManager.TYPE_WIFI) {
				sendActionWithSsid(context, "com.lorsaza.gphone.ap.conn.WifiConnected", ssid, true);
			} else {
				sendAction(context, "com.lorsaza.gphone.ap.conn.MobileDataConnected");
			}
		}
		// Still disconnected but on another type, the new type is reported as disconnected.
		if(lastConnState == 0 && !conned && lastNetType != nt.intValue()) {
			if(nt.intValue() == ConnectivityManager.TYPE_WIFI) {
				sendAction(context, "com.lorsaza.gphone.ap.conn.WifiDisconnected");
			} else {
				sendAction(context, "com.lorsaza.gphone.ap.conn.MobileDataDisconnected");
			}
		}
		// Covers a drop from connected, or a first report (last state -1) that is disconnected.
		if(lastConnState != 0 && !conned) {
			if(nt.intValue() == ConnectivityManager.TYPE_WIFI) {
				sendAction(context, "com.lorsaza.gphone.ap.conn.WifiDisconnected");
			} else {
				sendAction(context, "com.lorsaza.gphone.ap.conn.MobileDataDisconnected");
			}
		}
		// Covers a rise from disconnected, or a first report that is connected. A type switch
		// while connected was handled above, since its last state is 1.
		if(lastConnState != 1 && conned) {
			if(nt.intValue() == ConnectivityManager.TYPE_WIFI) {
				sendActionWithSsid(context, "com.lorsaza.gphone.ap.conn.WifiConnected", ssid, true);
			} else {
				sendAction(context, "com.lorsaza.gphone.ap.conn.MobileDataConnected");
			}
		}
		// Saved only for the three types that pass the filter.
		lastNetType = nt.intValue();
		lastConnState = conned ? 1 : 0;
		lastSsid = ssid;
    }

	/**
	 * Sends the action to SysRecv and returns the result of sendBroadcastSafely. With nssid true
	 * the "ssid" extra is always set, and a null SSID becomes an empty string.
	 */
	public static boolean sendActionWithSsid(Context context, String action, String ssid, boolean nssid) {
		Intent sysIt = new Intent(context, SysRecv.class);
		sysIt.setAction(action);
		if(nssid) {
			if(ssid == null) {
				ssid = "";
			}
			sysIt.putExtra("ssid", ssid);
		}
		return IntentUtils.sendBroadcastSafely(context, sysIt);
	}

	/**
	 * Sends the action with no SSID extra.
	 */
	public static void sendAction(Context context, String action) {
		sendActionWithSsid(context, action, null, false);
	}
}
