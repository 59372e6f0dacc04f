/*
 * Tracks which Bluetooth devices are connected and turns adapter and ACL events into app
 * broadcasts to SysRecv. State lives in one JsonPrefs store: a name set ("cs2"), an
 * address-to-name JSON map ("ca2n"), the last adapter state ("bs2") and update times. onReceive
 * sends adapter on/off to onGotBtOpt, which clears the device data and reports stored devices as
 * disconnected, and ACL events to handleConnChanged, which updates both stores and broadcasts one
 * change. initDevices, posted to a worker by scheduleInit, rebuilds the stores from the devices
 * connected now and broadcasts only the difference; initDone stops it from running twice.
 */
package com.lorsaza.gphone.ap.srvc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.collection.MutableScatterSet;
import androidx.core.os.BundleCompat;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BluetoothHelper;
import unnamed.BluetoothDevices;
import unnamed.BluetoothUtils;
import unnamed.BaseSwitch;
import unnamed.IntentUtils;
import unnamed.JsonPrefs;
import unnamed.DiagnosticLog;
import unnamed.BaseComponent;
import unnamed.ListUtil2;
import unnamed.ContextCache;
import unnamed.WorkerHandler;

/**
 * A broadcast receiver to available Bluetooth event.
 */
public final class BtRecv extends BaseSwitch {

	/** true once the init has run */
	public final static AtomicBoolean initDone = new AtomicBoolean();

	public BtRecv() {
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Drops the event when the intent, context or its resources are missing.
		if(intent == null || context == null || context.getResources() == null) {
			return;
		}

		final String action = intent.getAction();
		if(TextUtils.isEmpty(action)) {
			return;
		} else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			// Adapter state changes return here, so they never reach the ACL branches below.
			onGotBtOpt(context, intent.getExtras());
			return;
		}

		if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			handleConnChanged(context, intent.getExtras(), true);
		} else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			handleConnChanged(context, intent.getExtras(), false);
		}
	}

	/**
	 * Removes every key, then writes "lupd2" so the store still records when it was cleared.
	 */
	public static void clearSavedData() {
		Context context = CoreApp.InstanceHolder.getInstance();
		DiagnosticLog.logInfo(context, "bt_recv: clear all saved data");
		JsonPrefs pref = getPrefs();
		JsonPrefs.Editor edt = pref.new Editor();
		edt.clearAll();
		edt.putLong(System.currentTimeMillis(), "lupd2");
		edt.commit();
	}

	/**
	 * conng is true for a connect and false for a disconnect. A device whose identity is "unknown"
	 * gets its name from the stored address map, unless its address is the placeholder; if no name
	 * is found, the event is dropped. Example: a disconnect from address A stored as "Car" gives
	 * nam "Car", so "Car" leaves the set and A leaves the map.
	 */
	public static void handleConnChanged(Context context, Bundle bundle, boolean conng) {
		if(bundle == null) {
			return;
		}

		if(!BluetoothDevices.hasBluetoothPermissions(context, true, false)) {
			DiagnosticLog.logInfo(context, "bt_recv: conn changed(" + conng + "), ignored as no permissions!");
			return;
		}

		BluetoothDevice device = BundleCompat.getParcelable(bundle, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
		if(device == null) {
			DiagnosticLog.logInfo(context, "bt_recv: conn changed(" + conng + "), ignored as device is null!");
			return;
		}
		JSONObject ca2nMap = loadAddressNameMap();
		JsonPrefs pref = getPrefs();

		String addr = BluetoothDevices.getDeviceAddress(device);
		// The placeholder address is never looked up in or written to the map.
		boolean badAddr = "00:00:00:00".equals(addr);
		String nam = BluetoothDevices.getDeviceIdentity(device);
		if ("unknown".equals(nam)) {
			if(!badAddr) {
				nam = ca2nMap.optString(addr, "unknown");
			}
			if("unknown".equals(nam)) {
				DiagnosticLog.logInfo(context, "bt_recv: conn changed(" + conng + "), ignored as no device name, address=" + addr);
				return;
			}
		}

		// loadConnectedDevices gives null instead of an empty set, so a fresh set is made here.
		Set<String> connedDevs = loadConnectedDevices();
		if(connedDevs == null) {
			connedDevs = new MutableScatterSet<String>().asMutableSet();
		}
		if(conng) {
			connedDevs.add(nam);
		} else {
			connedDevs.remove(nam);
		}
		if(!badAddr) {
			// The object from loadAddressNameMap is the one held inside pref.json when one was
			// stored, so it is changed under the same lock its readers use.
			synchronized (pref.jsonLock) {
				if(conng) {
					try {
						ca2nMap.put(addr, nam);
					} catch (JSONException e) {
					}
				} else {
					ca2nMap.remove(addr);
				}
			}
		}
		JsonPrefs.Editor edt = pref.new Editor();
		// Empty collections are removed rather than stored, which matches loadConnectedDevices
		// treating an empty list as absent.
		if(!connedDevs.isEmpty()) {
			edt.putStringList("cs2", connedDevs);
		} else {
			edt.removeKey("cs2");
		}
		if(ca2nMap.length() != 0) {
			edt.putObject(ca2nMap, "ca2n");
		} else {
			edt.removeKey("ca2n");
		}
		edt.putLong(System.currentTimeMillis(), "lupd2");
		edt.commit();

		// Broadcasts even when the name was already in the set, or already absent from it, so a
		// repeated event is reported again.
		broadcastConnChange(context, nam, addr, conng);
	}

	private static void onGotBtOpt(Context context, Bundle bundle) {
		if(bundle == null) {
			return;
		}

		// Only the final ON and OFF states count; turning-on and turning-off states are ignored.
		int btState = bundle.getInt(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
		if(btState != BluetoothAdapter.STATE_ON && btState != BluetoothAdapter.STATE_OFF) {
			return;
		}
		JsonPrefs pref = getPrefs();
		// A missing "bs2" reads as STATE_OFF, so an OFF event with nothing stored counts as no
		// change and does nothing.
		if(pref.getInt(BluetoothAdapter.STATE_OFF, "bs2") == btState) {
			return;
		}

		// Both are read before the keys below are removed, so the disconnect reports can still
		// name each device and find its address.
		Set<String> connDevs = loadConnectedDevices();
		JSONObject ca2nMap = loadAddressNameMap();
		JsonPrefs.Editor edt = pref.new Editor();
		edt.putInt(btState, "bs2");
		edt.removeKey("cs2");
		edt.removeKey("ca2n");
		edt.putLong(System.currentTimeMillis(), "lupd2");
		edt.commit();

		boolean enabled = btState == BluetoothAdapter.STATE_ON;
		DiagnosticLog.logInfo(context, "bt_recv: bt option changed to " + enabled);

		Intent sysIt = new Intent(context, SysRecv.class);
		sysIt.setAction(enabled ? "com.lorsaza.gphone.ap.conn.BtOptOn" : "com.lorsaza.gphone.ap.conn.BtOptOff");
		IntentUtils.sendBroadcastSafely(context, sysIt);

		//report the previously connected devices as disconnected
		if(connDevs != null && BluetoothHelper.getAdapter() != null) {
			for (String dev : connDevs) {
				broadcastConnChange(context, dev, findAddressByName(ca2nMap, dev), false);
			}
		}
	}

	/**
	 * The address is used only in the log line; the intent carries just the device name.
	 */
	public static void broadcastConnChange(Context context, String devName, String devAddr, boolean conng) {
		String msg = "bt_recv: [" + devName + (devAddr == null ? ("] " + (conng ? "conn" : "disconn")) : ("(" + devAddr + ")] " + (conng ? "conn" : "disconn")));
		DiagnosticLog.logInfo(context, msg);
		Intent baseIt = new Intent(context, SysRecv.class);
		baseIt.setAction(conng ? "com.lorsaza.gphone.ap.conn.BtDeviceConnected" : "com.lorsaza.gphone.ap.conn.BtDeviceDisconnected");
		baseIt.putExtra("name", devName);
		IntentUtils.sendBroadcastSafely(context, baseIt);
	}

	/**
	 * Checks initDone and permissions before posting. The check is repeated on the worker because
	 * another run may finish before this task starts.
	 */
	public static void scheduleInit() {
		if(initDone.get()) {
			return;
		}
		Context context = CoreApp.InstanceHolder.getInstance();
		if(!BluetoothDevices.hasBluetoothPermissions(context, true, false)) {
			return;
		}
		WorkerHandler.INSTANCE.postDelayed2(new BaseComponent() {
            @Override
            public final void doWork() {
                if(initDone.get()) {
                    return;
                }
                initDevices();
            }
        }, 0L);
	}

	/** Checks bt option then sync device connect state, _call on worker thread only_ */
	public static void initDevices() {
		// Logs initDone before checking it.
		Context context = CoreApp.InstanceHolder.getInstance();
		DiagnosticLog.logInfo(context, "bt_recv: init called=" + initDone);
		if(initDone.get()) {
			return;
		}
		// With Bluetooth off, init counts as done and stored data is cleared. Without permission,
		// initDone stays false, so a later call can try again.
		if(!BluetoothUtils.isBluetoothEnabled()) {
			DiagnosticLog.logInfo(context, "bt_recv: ignored as bt option is off!");
			initDone.set(true);
			clearSavedData();
			return;
		}
		if(!BluetoothDevices.hasBluetoothPermissions(context, true, false)) {
			DiagnosticLog.logInfo(context, "bt_recv: ignored as no permissions!");
			return;
		}
		// Set before the scan so that any later call returns at once.
		initDone.set(true);

		JsonPrefs pref = getPrefs();
		Set<String> oldDevs = loadConnectedDevices();
		if(oldDevs == null) {
			oldDevs = new MutableScatterSet<String>().asMutableSet();
		}
		JSONObject ca2nMap = loadAddressNameMap();

		Set<String> newDevices = new MutableScatterSet<String>().asMutableSet();
		ArraySet<BluetoothDevice> devs = BluetoothDevices.getConnectedDevices();
		// The map is built from scratch, so addresses of devices no longer connected are dropped.
		JSONObject newCa2nMap = new JSONObject();

		if(devs != null) {
			for(BluetoothDevice dev : devs) {
				if(dev == null) {
					continue;
				}
				String name = BluetoothDevices.getDeviceIdentity(dev);
				if("unknown".equals(name)) {
					continue;
				}
				newDevices.add(name);
				String addr = BluetoothDevices.getDeviceAddress(dev);
				if (!"00:00:00:00".equals(addr)) {
					try {
						newCa2nMap.put(addr, name);
					} catch (JSONException e) {
					}
				}
			}
		}

		DiagnosticLog.logInfo(context, "bt_recv: old connected devices=" + ListUtil2.setToString(oldDevs));
		DiagnosticLog.logInfo(context, "bt_recv: new connected devices=" + ListUtil2.setToString(newDevices));

		JsonPrefs.Editor edt = pref.new Editor();
		if(!newDevices.isEmpty()) {
			edt.putStringList("cs2", newDevices);
		} else {
			edt.removeKey("cs2");
		}
		if(newCa2nMap.length() != 0) {
			edt.putObject(newCa2nMap, "ca2n");
		} else {
			edt.removeKey("ca2n");
		}
		long tick = System.currentTimeMillis();
		// The adapter is known to be on here, so "bs2" is brought up to date; "lut2" and "lupd2"
		// share one timestamp.
		edt.putInt(BluetoothAdapter.STATE_ON, "bs2");
		edt.putLong(tick, "lut2");
		edt.putLong(tick, "lupd2");
		edt.commit();

		//broadcast disconn for devices which are no longer connected
		for(String dev : oldDevs) {
			if(!newDevices.contains(dev)) {
				// Addresses of devices that left come from the old map, and addresses of new
				// devices from the new map. Example: old {Car, Watch} and new {Watch, Buds} give a
				// disconnect for Car and a connect for Buds.
				broadcastConnChange(context, dev, findAddressByName(ca2nMap, dev), false);
			}
		}

		//broadcast conn device
		for(String device : newDevices) {
			if(!oldDevs.contains(device)) {
				broadcastConnChange(context, device, findAddressByName(newCa2nMap, device), true);
			}
		}
	}

	@Nullable
	public static String findAddressByName(JSONObject ca2n, String devName) {
		Iterator<String> keys = ca2n.keys();
		while(keys.hasNext()) {
			String addr = keys.next();
			if(devName.equals(ca2n.optString(addr, "unknown"))) {
				return addr;
			}
		}
		return null;
	}

	public static Set<String> loadConnectedDevices() {
		JsonPrefs pref = getPrefs();
		final Set<String> connDevices = new MutableScatterSet<String>().asMutableSet();
		pref.fillStringList("cs2", connDevices);
		// Returns null for an empty list, so callers must check for null.
		return connDevices.isEmpty() ? null : connDevices;
	}

	@NonNull
	public static JSONObject loadAddressNameMap() {
		JsonPrefs pref = getPrefs();
		// Waits until the store has loaded, because pref.json is read directly below.
		pref.awaitLoaded();
		JSONObject ca2nMap;
		synchronized (pref.jsonLock) {
			ca2nMap = pref.json.optJSONObject("ca2n");
		}
		// Never returns null; a new empty map stands in when none is stored.
		return ca2nMap == null ? new JSONObject() : ca2nMap;
	}

	public static JsonPrefs getPrefs() {
		Context context = CoreApp.InstanceHolder.getInstance();
		// Every method here reaches the same store through this lookup by context and key.
		return ContextCache.getOrCreate(context, "jpref", "bt_connected_devs");
	}
}
