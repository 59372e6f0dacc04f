/*
 * Turns system broadcasts and the app's own broadcasts into rule checks, logging and a few side
 * tasks. onReceive passes each intent to dispatchAction. dispatchAction looks up the action in the
 * lazily built actionCodes table, drops it unless the device is ready, shutdown is not requested,
 * and (except for boot completed) the system has booted and app init is done. It then switches on
 * the code. Most branches read a RuleFlags snapshot and, if a matching rule type is in use, call
 * checkAndRunRules with a reason. Delayed re-checks come back through this same dispatch as code
 * 111. registerReceiver and unregisterReceiver share the class lock with dispatchAction and manage
 * one local receiver.
 */
package com.lorsaza.gphone.ap.srvc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.collection.MutableObjectIntMap;
import androidx.collection.MutableScatterSet;
import androidx.collection.SparseArrayCompat;
import androidx.core.content.IntentCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorsaza.gphone.ap.loc.Place;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.main.MainWnd;
import com.lorsaza.gphone.ap.setup.SetupState;
import com.lorsaza.gphone.ap.util.SimpleStatusBarNotification;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.awareness.fence.FenceState;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import unnamed.ProfileManager;
import unnamed.VolumeDirection;
import unnamed.SysUtil;
import unnamed.AwAlarmRegistry;
import unnamed.ClockUtil;
import unnamed.BluetoothScanner;
import unnamed.Logger2;
import unnamed.PaAlarmManager;
import unnamed.SystemReceiver;
import unnamed.RingerModeSetting;
import unnamed.RuleManager;
import unnamed.VoiceReminderPrefs;
import unnamed.LocalAlarmManager;
import unnamed.BaseSwitch;
import unnamed.ReflectiveSystemProperties;
import unnamed.HeadsetState;
import unnamed.CallStateCond;
import unnamed.NfcSwitch;
import unnamed.TetheringHelper;
import unnamed.BatteryUtil;
import unnamed.PlaceFence;
import unnamed.JsonPrefs;
import unnamed.AlarmExtras;
import unnamed.LocationSettingsChecker;
import unnamed.ShutdownState;
import unnamed.BluetoothUtils;
import unnamed.CoroutineUtils2;
import unnamed.NotificationUtils2;
import unnamed.DetectedTransition;
import unnamed.WifiUtil;
import unnamed.LocationModeReader;
import unnamed.ConfigFetchContinuation;
import unnamed.DiagnosticLog;
import unnamed.BaseComponent;
import unnamed.DockCondition;
import unnamed.BaseApp;
import unnamed.EventRegistrar;
import unnamed.DeviceState;
import unnamed.AutoRotateSwitch;
import unnamed.AlarmMatcher;
import unnamed.ContextCache;
import unnamed.WifiToggleAction;
import unnamed.DeviceChecks;
import unnamed.TypedCallback;
import unnamed.RuleFlags;
import unnamed.BatteryPercentTracker;
import unnamed.MobileDataSwitchAction;
import unnamed.WorkerHandler;
import unnamed.AlarmInfo;

/**
 * 系统广播接收器，同时接收由本程序发送的广播
 */
public final class SysRecv extends BaseSwitch {
	/**
	 * The one SystemReceiver registered with LocalBroadcastManager. It is null while unregistered,
	 * and that null check is what stops a second registration.
	 */
	public static SystemReceiver receiver;
	/**
	 * Maps every handled action string to the integer code that dispatchAction switches on. It
	 * stays null until initActionCodes first runs, and each code must match a case label there.
	 */
	public static MutableObjectIntMap<String> actionCodes;
	/**
	 * Whole battery percent from the previous updateBatteryPercent call. The starting value of -1
	 * cannot match a real reading, so the first reading always counts as a change.
	 */
	public static int lastBatteryPercent = -1; // 上次记录的电量百分比

	/**
	 * Builds the table once under the class lock. The outer null check skips locking on later
	 * calls, and the inner check stops a second thread from rebuilding it. Codes must stay unique;
	 * an action left out here is logged as a mapping error and dropped by dispatchAction.
	 */
	public static void initActionCodes() {
		if (actionCodes == null) {
			synchronized (SysRecv.class) {
				if (actionCodes == null) {
					actionCodes = new MutableObjectIntMap<>(64);
					actionCodes.set(Intent.ACTION_BOOT_COMPLETED, 101);
					// 141 is the only code that dispatchAction still handles once a shutdown has
					// been requested.
					actionCodes.set(Intent.ACTION_SHUTDOWN, 141);

					actionCodes.set(Intent.ACTION_MY_PACKAGE_SUSPENDED, 155);
					actionCodes.set(Intent.ACTION_MY_PACKAGE_UNSUSPENDED, 156);

					actionCodes.set(Intent.ACTION_TIMEZONE_CHANGED, 102);
					actionCodes.set(Intent.ACTION_TIME_CHANGED, 103);
					actionCodes.set(Intent.ACTION_POWER_CONNECTED, 104);
					actionCodes.set(Intent.ACTION_POWER_DISCONNECTED, 105);
					actionCodes.set(Intent.ACTION_BATTERY_LOW, 106);
					actionCodes.set(Intent.ACTION_BATTERY_OKAY, 107);
					actionCodes.set(Intent.ACTION_AIRPLANE_MODE_CHANGED, 108);
					actionCodes.set(Intent.ACTION_USER_PRESENT, 109);

					actionCodes.set(Intent.ACTION_DOCK_EVENT, 139);
					actionCodes.set(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED, 164);
					// These two desktop-mode actions are mapped on every device, but
					// registerReceiver adds them to the local filter only when its device and
					// API-level check passes.
					actionCodes.set("android.app.action.ENTER_KNOX_DESKTOP_MODE", 153);
					actionCodes.set("android.app.action.EXIT_KNOX_DESKTOP_MODE", 154);

					actionCodes.set(LocationManager.PROVIDERS_CHANGED_ACTION, 127);
					actionCodes.set(LocationManager.MODE_CHANGED_ACTION, 128);

					// 111 is the action that scheduleCheckAndRunRules sends back to this class
					// after its delay.
					actionCodes.set("com.lorsaza.gphone.ap.srvc.CheckAndRunRules", 111);
					actionCodes.set("com.lorsaza.gphone.ap.srvc.TimeAlarm", 112);
					actionCodes.set("com.lorsaza.gphone.ap.srvc.LocalTimeAlarm", 145);
					actionCodes.set("com.lorsaza.gphone.ap.srvc.BatteryAlarm", 113);
					actionCodes.set("com.lorsaza.gphone.ap.srvc.PlaceAlarm", 126);
					actionCodes.set("com.lorsaza.gphone.ap.srvc.AwarenessAlarm", 147);
					actionCodes.set("com.lorsaza.gphone.ap.srvc.ManuallyEnableRuleOption", 151);
					actionCodes.set("com.lorsaza.gphone.ap.srvc.CalendarProviderChange", 135);
					actionCodes.set("com.lorsaza.gphone.ap.srvc.NotificationListenerServiceConnectionChanged", 157);
					actionCodes.set("com.lorsaza.gphone.ap.srvc.NotificationPostedOrRemoved", 136);
					actionCodes.set("com.lorsaza.gphone.ap.srvc.SpeakNotificationPosted", 137);
					actionCodes.set("com.lorsaza.gphone.ap.srvc.TopAppChanged", 140);
					actionCodes.set("com.lorsaza.gphone.ap.srvc.NfcOptionChanged", 144);
					actionCodes.set("com.lorsaza.gphone.ap.srvc.NfcTagScanned", 149);
					actionCodes.set("com.lorsaza.gphone.ap.srvc.CallStateChanged", 146);

					// These in-app actions are the ones registerReceiver puts in the local
					// broadcast filter.
					actionCodes.set("com.lorsaza.gphone.ap.BgSrvc.ACTION_BATTERY_CHANGED", 115);
					actionCodes.set("com.lorsaza.gphone.ap.BgSrvc.ACTION_HEADSET_PLUG", 138);
					actionCodes.set("com.lorsaza.gphone.ap.BgSrvc.ScreenOffUnlocked", 122);
					actionCodes.set("com.lorsaza.gphone.ap.BgSrvc.ScreenOffLocked", 123);
					actionCodes.set("com.lorsaza.gphone.ap.BgSrvc.ScreenOnUnlocked", 124);
					actionCodes.set("com.lorsaza.gphone.ap.BgSrvc.ScreenOnLocked", 125);
					actionCodes.set("com.lorsaza.gphone.ap.BgSrvc.RingerModeChanged", 143);
					actionCodes.set("com.lorsaza.gphone.ap.BgSrvc.AutoRotateChanged", 148);
					actionCodes.set("com.lorsaza.gphone.ap.BgSrvc.VolumeChanged", 152);
					actionCodes.set("com.lorsaza.gphone.ap.BgSrvc.VoiceRoamingChanged", 159);
					actionCodes.set("com.lorsaza.gphone.ap.BgSrvc.DataRoamingOptionChanged", 161);
					actionCodes.set("com.lorsaza.gphone.ap.BgSrvc.CellTowerChanged", 162);
					actionCodes.set("com.lorsaza.gphone.ap.BgSrvc.ProfileOrRuleStateChanged", 163);

					actionCodes.set("com.lorsaza.gphone.ap.conn.WifiConnected", 116);
					actionCodes.set("com.lorsaza.gphone.ap.conn.WifiDisconnected", 117);
					actionCodes.set("com.lorsaza.gphone.ap.conn.WifiOptOn", 129);
					actionCodes.set("com.lorsaza.gphone.ap.conn.WifiOptOff", 130);
					actionCodes.set("com.lorsaza.gphone.ap.conn.WifiScanResultAvail", 142);

					actionCodes.set("com.lorsaza.gphone.ap.conn.MobileDataConnected", 118);
					actionCodes.set("com.lorsaza.gphone.ap.conn.MobileDataDisconnected", 119);
					actionCodes.set("com.lorsaza.gphone.ap.conn.MobileDataOptOn", 133);
					actionCodes.set("com.lorsaza.gphone.ap.conn.MobileDataOptOff", 134);
					actionCodes.set("com.lorsaza.gphone.ap.conn.MobileDataRoamingChanged", 160);

					actionCodes.set("com.lorsaza.gphone.ap.subs.OperatorNameChanged", 150);

					actionCodes.set("com.lorsaza.gphone.ap.conn.BtDeviceConnected", 120);
					actionCodes.set("com.lorsaza.gphone.ap.conn.BtDeviceDisconnected", 121);
					actionCodes.set("com.lorsaza.gphone.ap.conn.BtOptOn", 131);
					actionCodes.set("com.lorsaza.gphone.ap.conn.BtOptOff", 132);
					actionCodes.set("com.lorsaza.gphone.ap.conn.BtScanResultAvail", 158);
				}
			}
		}
	}

	/**
	 * Truncates the battery fraction to a whole percent, for example 0.457 becomes 45. Nothing
	 * happens unless that differs from lastBatteryPercent. Example: the tracker has lastPercent 50
	 * and the new reading is 45, so prevPercent becomes 50, lastPercent becomes 45, and
	 * onPercentChanged(50, 45) runs. On the tracker's first reading (lastPercent -1) with 80,
	 * prevPercent is also set to 80 and onPercentChanged(80, 80) still fires because of the first
	 * flag.
	 */
	public static void updateBatteryPercent() {
		final int batteryPercent = (int) (BatteryUtil.getBatteryLevel() * 100.0f);
		if (batteryPercent != lastBatteryPercent) {
			CoreApp.InstanceHolder.getInstance();
			lastBatteryPercent = batteryPercent;
			BatteryPercentTracker tracker = BatteryPercentTracker.Holder.INSTANCE;
			// Holding the tracker's lock keeps the prevPercent and lastPercent pair consistent if
			// another thread updates the tracker at the same time.
			synchronized (tracker) {
				SystemClock.elapsedRealtime();
				boolean first;
				if (tracker.lastPercent != -1) {
					tracker.prevPercent = tracker.lastPercent;
					first = false;
				} else {
					tracker.prevPercent = batteryPercent;
					first = true;
				}
				tracker.lastPercent = batteryPercent;
				int prevPercent = tracker.prevPercent;
				// A change, or the tracker's first reading, is reported. An equal value after the
				// first reading is not.
				if (batteryPercent != prevPercent || first) {
					tracker.onPercentChanged(prevPercent, batteryPercent);
				}
			}
		}
	}

	/**
	 * 注册事件广播监听接收器到当前应用。
	 *
	 * @param srvc 当前已启动的后台服务
	 */
	public synchronized static void registerReceiver(BgSrvc srvc) {
		// The early return makes repeated calls harmless. Only the first call after an unregister
		// creates and registers a new receiver.
		if (receiver != null) {
			return;
		}

		receiver = new SystemReceiver();
		// Only actions added to this filter reach the receiver through LocalBroadcastManager. The
		// rest of actionCodes reach dispatchAction through this class's onReceive or other
		// callers.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lorsaza.gphone.ap.BgSrvc.ACTION_BATTERY_CHANGED");
		intentFilter.addAction("com.lorsaza.gphone.ap.BgSrvc.ACTION_HEADSET_PLUG");
		intentFilter.addAction("com.lorsaza.gphone.ap.BgSrvc.ScreenOffUnlocked");
		intentFilter.addAction("com.lorsaza.gphone.ap.BgSrvc.ScreenOffLocked");
		intentFilter.addAction("com.lorsaza.gphone.ap.BgSrvc.ScreenOnUnlocked");
		intentFilter.addAction("com.lorsaza.gphone.ap.BgSrvc.ScreenOnLocked");
		intentFilter.addAction("com.lorsaza.gphone.ap.BgSrvc.RingerModeChanged");
		intentFilter.addAction("com.lorsaza.gphone.ap.BgSrvc.AutoRotateChanged");
		intentFilter.addAction("com.lorsaza.gphone.ap.BgSrvc.VolumeChanged");
		intentFilter.addAction("com.lorsaza.gphone.ap.BgSrvc.VoiceRoamingChanged");
		intentFilter.addAction("com.lorsaza.gphone.ap.BgSrvc.DataRoamingOptionChanged");
		intentFilter.addAction("com.lorsaza.gphone.ap.BgSrvc.CellTowerChanged");
		intentFilter.addAction("com.lorsaza.gphone.ap.BgSrvc.ProfileOrRuleStateChanged");

		// The desktop enter and exit actions are received only when DeviceChecks.isSamsung passes
		// and the API level is at least 24.
		if (DeviceChecks.isSamsung() && Build.VERSION.SDK_INT >= 24) {
			intentFilter.addAction("android.app.action.ENTER_KNOX_DESKTOP_MODE");
			intentFilter.addAction("android.app.action.EXIT_KNOX_DESKTOP_MODE");
		}

		intentFilter.addAction("com.lorsaza.gphone.ap.srvc.PlaceAlarm");
		intentFilter.addAction("com.lorsaza.gphone.ap.srvc.AwarenessAlarm");

		// The receiver is registered with the service's context and stays in the static field
		// until unregisterReceiver clears it.
		LocalBroadcastManager.getInstance(srvc).registerReceiver(receiver, intentFilter);
	}

	/**
	 * 撤销已注册的本地广播接收器
	 *
	 * @param srvc 已经启动的服务
	 */
	public synchronized static void unregisterReceiver(BgSrvc srvc) {
		// Clearing the field after unregistering lets a later registerReceiver call register
		// again.
		if (null != receiver) {
			LocalBroadcastManager.getInstance(srvc).unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Synchronized on the class, so broadcasts are handled one at a time and never overlap
	 * registration changes. pendingReceiver is used only for code 142, where goAsync is called on
	 * it, so it must be the receiver currently in onReceive.
	 */
	public synchronized static void dispatchAction(Context context, final BroadcastReceiver pendingReceiver, final Intent intent) {
		// Drops the intent if there is no intent, no context or no resources.
		if (null == intent || null == context || null == context.getResources()) {
			return;
		}

		final String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}

		// getOrDefault returns -1 for an unmapped action, and no real entry uses -1.
		initActionCodes();
		final int actionCode = actionCodes.getOrDefault(action, -1);
		if (actionCode == -1) {
			DiagnosticLog.logInfo(context, "error when mapping " + action + " to ID.");
			return;
		}

		// Every action, boot completed included, is dropped while DeviceState reports the device
		// not ready.
		if (!DeviceState.isDeviceReady(context)) {
			return;
		}

		// After a shutdown request, every action except the shutdown broadcast itself is ignored.
		if (141 != actionCode && ShutdownState.isShutdownRequested()) {
			return;
		}

		// 系统尚未启动完成或应用未初始化时忽略除开机外的广播
		if (101 != actionCode) {
			// The property is read by reflection. If it cannot be read, the device is treated as
			// booted so broadcasts are not blocked forever. Otherwise only the value "1" counts as
			// booted.
			String boot_completed = ReflectiveSystemProperties.getString("sys.boot_completed", null);
			boolean bootCompleted;
			if (null == boot_completed) {
				Logger2.logText(BaseApp.AppAccess.getInstance(), "system property [sys.boot_completed] not found");
				bootCompleted = true;
			} else {
				bootCompleted = boot_completed.equals("1");
			}

			if (!bootCompleted) {
				DiagnosticLog.logInfo(context, "in booting, ignored " + action);
			}

			// Unfinished app init also drops the broadcast, even when the system has booted. Boot
			// completed skips this whole block because its handler is what requests init.
			if (!InitAppWorker.isInitDone()) {
				DiagnosticLog.logInfo(context, "app not inited, ignore " + action);
				bootCompleted = false;
			}

			if (!bootCompleted) {
				return;
			}
		}

		// 编号与 initActionCodes 中的映射对应
		switch (actionCode) {
			// User present (109) only refreshes the cached screen state and does not start a rule
			// check itself.
			case 109:
				BgSrvc.updateScreenState();
				break;
			case 108:
				if (PrefWnd.isEnableRule(context)) {
					// The "state" extra gives the new airplane mode; when it is missing, false is
					// used.
					boolean isAirplaneOn = intent.getBooleanExtra("state", false);
					checkAndRunRules("airplane opt, " + checkedText(isAirplaneOn));
				}
				break;
			case 101:
				// Order on boot: record the boot timestamp, clear saved bluetooth data, request
				// app init, and then check rules if rules are enabled.
				SysUtil.saveBcTimestamp(context);
				DiagnosticLog.logInfo(context, "boot completed");

				BtRecv.clearSavedData();

				InitAppWorker.requestToInitApp(context);

				if (PrefWnd.isEnableRule(context)) {
					checkAndRunRules("boot completed");
				}
				break;
			case 141:
				// Shutdown only records a timestamp and logs it; rules are not run.
				SysUtil.saveDsTimestamp(context);
				DiagnosticLog.logShutdown(context);
				break;
			case 104:
			case 105:
				if (PrefWnd.isEnableRule(context)) {
					StringBuilder sb = new StringBuilder();
					// Builds a reason such as "pwr conn, cur pwr: <lowercased label>, 87%" for a
					// battery fraction of 0.87, using the same truncation as updateBatteryPercent.
					sb.append(actionCode == 104 ? "pwr conn" : "pwr disconn");
					sb.append(", cur pwr: ").append(BatteryUtil.getPowerSourceLabel().toLowerCase());
					sb.append(", ").append((int) (BatteryUtil.getBatteryLevel() * 100.0f)).append("%");
					checkAndRunRules(sb.toString());
				}
				break;
			case 115:
			case 106:
			case 107:
				// Battery changed, low and okay all go to updateBatteryPercent, which does nothing
				// unless the whole percent has moved.
				updateBatteryPercent();
				break;
			case 102:
				if (PrefWnd.isEnableRule(context)) {
					DiagnosticLog.logInfo(context, "tz chg: " + intent.getStringExtra("time-zone"));
					// The time zone (500 ms) and time (1000 ms) changes are re-checked after a
					// delay. Both delays are under the 3000 ms limit, so the in-app scheduler
					// handles them, and they come back as code 111 with this action in the "r"
					// extra.
					scheduleCheckAndRunRules(context, action, 500);
				}
				break;
			case 103:
				if (PrefWnd.isEnableRule(context)) {
					DiagnosticLog.logInfo(context, "time set");
					scheduleCheckAndRunRules(context, action, 1000);
				}
				break;
			case 164:
				if (PrefWnd.isEnableRule(context)) {
					checkAndRunRules("schedule exact alarms");
				}
				break;
			case 138: {
				// The plug and microphone values, with a timestamp, are stored in HeadsetState
				// before the rule-flag check. They are stored even when no headset rule exists.
				final int state = intent.getIntExtra("state", 0);
				final int microphone = intent.getIntExtra("microphone", 0);
				intent.getStringExtra("name");
				HeadsetState.lastCheckedTime = System.currentTimeMillis();
				HeadsetState.plugState = state;
				HeadsetState.micState = microphone;

				final RuleFlags rflags = currentRuleFlags();
				if (rflags.headsetRule()) {
					String title;
					if (HeadsetState.hasMicrophone(context)) {
						title = "headset";
					} else {
						title = "headphone";
					}

					// plugState is read after refresh, so the plug-in or unplug text follows the
					// refreshed state, not just the broadcast extra.
					HeadsetState.refresh(context);
					StringBuilder sb = new StringBuilder(title);
					boolean plugIn = 0 != HeadsetState.plugState;
					if (plugIn) {
						sb.append(", plug-in");
					} else {
						sb.append(", unplug");
					}
					checkAndRunRules(sb.toString());
				}
			}
				break;
			case 139:
			case 153:
			case 154: {
				RuleFlags rflags = currentRuleFlags();
				if (rflags.dockRule) {
					String title = null;
					if (139 == actionCode) {
						int dstate = DockCondition.getDockState();
						// The dock state is treated as bit flags with DESK = 1 and CAR = 2. Desk
						// is tested first, so a value of 3 gives "desk docked". If neither bit is
						// set, the text is "undocked".
						if (0 != (dstate & (Intent.EXTRA_DOCK_STATE_CAR | Intent.EXTRA_DOCK_STATE_DESK))) {
							if ((dstate & Intent.EXTRA_DOCK_STATE_DESK) == Intent.EXTRA_DOCK_STATE_DESK) {
								title = "desk docked";
							} else if ((dstate & Intent.EXTRA_DOCK_STATE_CAR) == Intent.EXTRA_DOCK_STATE_CAR) {
								title = "car docked";
							} else {
								title = "unknown(" + dstate + ") docked";
							}
						} else {
							title = "undocked";
						}
					} else if (153 == actionCode) {
						// The desktop-mode codes use fixed text and do not read the dock state.
						title = "enter DeX desktop";
					} else if (154 == actionCode) {
						title = "exit DeX desktop";
					}
					checkAndRunRules(title);
				}
			}
				break;
			case 140:
				if (currentRuleFlags().topAppRule()) {
					// A null reason means checkAndRunRules logs nothing and only schedules the
					// rule run.
					checkAndRunRules(null);
				}
				break;
			case 135:
				if (currentRuleFlags().calendarRule()) {
					checkAndRunRules("calendar event changed");
				}
				break;
			case 136:
				if (currentRuleFlags().notificationRule()) {
					checkAndRunRules(null);
				}
				break;
			case 157:
				// A change in the notification listener connection only re-registers events; it
				// does not check rules.
				EventRegistrar.register();
				break;
			case 150:
				if (currentRuleFlags().operatorRule()) {
					String operato = intent.getStringExtra("n");
					checkAndRunRules("mobile operator [" + operato + "]");
				}
				break;
			case 137: {
				// The notification arrives as a parcelable "noty" extra. If it is missing, or no
				// summary text can be built, nothing is spoken.
				SimpleStatusBarNotification sn = IntentCompat.getParcelableExtra(intent, "noty", SimpleStatusBarNotification.class);
				if (null != sn) {
					String msg = NotificationUtils2.buildNotificationSummary(context, sn);
					if (null != msg) {
						BgTtsSrvc.speak(context, msg, VoiceReminderPrefs.getLocale(), VoiceReminderPrefs.getReminderMinutes(), true);
					}
				}
			}
				break;
			case 144:
				if (currentRuleFlags().nfcOptRule()) {
					checkAndRunRules("nfc opt, " + checkedText(NfcSwitch.isNfcEnabled()));
				}
				break;
			case 149:
				if (currentRuleFlags().nfcTagRule()) {
					String id = intent.getStringExtra("id");
					checkAndRunRules("new nfc tag #" + id);
				}
				break;
			case 146:
				if (currentRuleFlags().callRule()) {
					// Codes 0, 1 and 2 are idle, ringing and offhook. Any other value is shown in
					// the reason as unknown(n).
					int callState = CallStateCond.getCallState2();
					String title = "call state: ";
					if (0 == callState) {
						title += "idle";
					} else if (1 == callState) {
						title += "ringing";
					} else if (2 == callState) {
						title += "offhook";
					} else {
						title += "unknown(" + callState + ")";
					}
					checkAndRunRules(title);
				}
				break;
			case 118:
				if (currentRuleFlags().mobileDataRule) {
					checkAndRunRules("mobile data conn");
				}
				break;
			case 119:
				if (currentRuleFlags().mobileDataRule) {
					checkAndRunRules("mobile data disconn");
				}
				break;
			case 116: {
				RuleFlags rflags = currentRuleFlags();
				// The wifi scan and the connection rule check are independent, so one broadcast
				// can trigger both. A missing SSID is shown as empty brackets.
				if (rflags.wifiScanEnabled) {
					final String ssid = intent.getStringExtra("ssid");
					DiagnosticLog.logInfo(context, "scan wifi due to wifi conn [" + (null == ssid ? "" : ssid) + "]");
					WifiUtil.scheduleWifiMessages(false);
				}
				if (rflags.wifiConnRule) {
					String ssid = intent.getStringExtra("ssid");
					checkAndRunRules("wifi conn [" + (null == ssid ? "" : ssid) + "]");
				}
			}
				break;
			case 117: {
				RuleFlags rflags = currentRuleFlags();
				if (rflags.wifiScanEnabled) {
					DiagnosticLog.logInfo(context, "scan wifi due to wifi disconn");
					WifiUtil.scheduleWifiMessages(false);
				}
				if (rflags.wifiConnRule) {
					checkAndRunRules("wifi disconn");
				}
			}
				break;
			case 120: {
				RuleFlags rflags = currentRuleFlags();
				// Either flag is enough to enter this branch. A missing name is concatenated as
				// the text "null". The scan and the rule check each need their own flag.
				if (rflags.btConnRule || rflags.btScanEnabled()) {
					String name = intent.getStringExtra("name");
					String title = "bt conn [" + name + "]";
					if (rflags.btScanEnabled()) {
						DiagnosticLog.logInfo(context, "scan bt devices due to a device connected");
						BluetoothScanner.Holder.instance.scheduleScan(false);
					}
					if (rflags.btConnRule) {
						checkAndRunRules(title);
					}
				}
			}
				break;
			case 121: {
				RuleFlags rflags = currentRuleFlags();
				if (rflags.btConnRule || rflags.btScanEnabled()) {
					String name = intent.getStringExtra("name");
					String title = "bt disconn [" + name + "]";
					if (rflags.btScanEnabled()) {
						DiagnosticLog.logInfo(context, "scan bt devices due to a device disconnected");
						BluetoothScanner.Holder.instance.scheduleScan(false);
					}
					if (rflags.btConnRule) {
						checkAndRunRules(title);
					}
				}
			}
				break;
			case 163:
				if (currentRuleFlags().profileRule()) {
					checkAndRunRules("profile/rule state changed");
				}
				break;
			case 148:
				if (currentRuleFlags().autoRotateRule()) {
					checkAndRunRules("auto rotate opt, " + checkedText(AutoRotateSwitch.isAutoRotateOn()));
				}
				break;
			case 143:
				if (currentRuleFlags().ringerRule()) {
					final int ringerMode = RingerModeSetting.getCurrentRingerMode();
					checkAndRunRules("ringer mode, " + RingerModeSetting.ringerModeToString(ringerMode));
				}
				break;
			case 123:
			case 122:
			case 125:
			case 124: {
				RuleFlags rflags = currentRuleFlags();
				if (rflags.screenRule()) {
					String title;
					// 122 and 124 are screen off and on while unlocked, 125 is screen on while
					// locked, and 123 falls through to screen off while locked.
					if (actionCode == 122) {
						title = "screen off, unlcoked";
					} else if (actionCode == 124) {
						title = "screen on, unlcoked";
					} else if (actionCode == 125) {
						title = "screen on, lcoked";
					} else {
						title = "screen off, lcoked";
					}
					checkAndRunRules(title);
				}
			}
				break;
			case 111: {
				// Runs rules with no enable check, because the scheduling code already checked the
				// enable setting or location rule before the delay. The "r" extra is turned back
				// into a short reason; a missing or unlisted value gives "unknown".
				String r = intent.getStringExtra("r");
				String title = "unknown";
				if (null != r) {
					if (r.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
						title = "tz chg";
					} else if (r.equals(Intent.ACTION_TIME_CHANGED)) {
						title = "time chg";
					} else if (r.equals(LocationManager.PROVIDERS_CHANGED_ACTION) || r.equals(LocationManager.MODE_CHANGED_ACTION)) {
						title = "loc mode chg";
					}
				}
				checkAndRunRules(title);
			}
				break;
			case 112:
				handleTimeAlarm(context, intent);
				break;
			case 145:
				handleLocalTimeAlarm(context, intent);
				break;
			case 113:
				handleBatteryAlarm(intent);
				break;
			case 126:
				// A place alarm checks rules only when a location rule is in use.
				if (currentRuleFlags().locationRule) {
					checkAndRunRules("p-alarm");
				}
				break;
			case 147:
				// The awareness rule flag is passed in, so the stored fence state and the log are
				// updated even when no awareness rule is in use.
				handleAwarenessAlarm(context, intent, currentRuleFlags().awarenessRule());
				break;
			case 155:
				DiagnosticLog.logInfo(context, "app suspended by the system");
				break;
			case 156:
				DiagnosticLog.logInfo(context, "app unsuspended by the system");
				break;
			case 142:
				// goAsync keeps the broadcast open after onReceive returns. The worker task in
				// updateWifiScanAsync calls finish once the scan data is updated.
				updateWifiScanAsync(context, pendingReceiver.goAsync());
				break;
			case 152:
				if (currentRuleFlags().volumeRule()) {
					// A direction of 1 means up and -1 means down. Any other value is reported as
					// unknown.
					int dir = VolumeDirection.getDirection();
					String msg = "vol changed, ";
					if (dir == 1) {
						msg += "up";
					} else if (dir == -1) {
						msg += "down";
					} else {
						msg += "unknown";
					}
					checkAndRunRules(msg);
				}
				break;
			case 129:
			case 130: {
				RuleFlags rflags = currentRuleFlags();
				// Both the on and off codes read the current wifi setting instead of relying on
				// which action arrived.
				if (rflags.wifiScanEnabled) {
					DiagnosticLog.logInfo(context, "scan wifi due to wifi opt, " + checkedText(WifiToggleAction.isWifiEnabled()));
					WifiUtil.scheduleWifiMessages(false);
				}
				if (rflags.wifiOptRule()) {
					checkAndRunRules("wifi opt, " + checkedText(WifiToggleAction.isWifiEnabled()));
				}
			}
				break;
			case 133:
			case 134:
				if (currentRuleFlags().mobileDataOptRule()) {
					checkAndRunRules("mobile data opt, " + checkedText(MobileDataSwitchAction.getMobileDataEnabled()));
				}
				break;
			case 131:
			case 132: {
				RuleFlags rflags = currentRuleFlags();
				if (rflags.btOptRule || rflags.btScanEnabled()) {
					String title = "bt opt, " + checkedText(BluetoothUtils.isBluetoothEnabled());
					if (rflags.btScanEnabled()) {
						DiagnosticLog.logInfo(context, "scan bt devices due to bt opt " + (BluetoothUtils.isBluetoothEnabled() ? "checked" : "unchecked"));
						BluetoothScanner.Holder.instance.scheduleScan(false);
					}
					if (rflags.btOptRule) {
						checkAndRunRules(title);
					}
				}
			}
				break;
			case 128: {
				RuleFlags rflags = currentRuleFlags();
				if (rflags.wifiScanEnabled) {
					DiagnosticLog.logInfo(context, "scan wifi due to location mode changed");
					WifiUtil.scheduleWifiMessages(false);
				}
				if (rflags.btScanEnabled()) {
					DiagnosticLog.logInfo(context, "scan bt devices due to location mode changed");
					BluetoothScanner.Holder.instance.scheduleScan(false);
				}
				// Beyond the scans, a location mode change always cancels awareness alarms and may
				// schedule a delayed rule check.
				handleLocationModeChange(context, action);
			}
				break;
			case 127: {
				RuleFlags rflags = currentRuleFlags();
				if (rflags.wifiScanEnabled) {
					DiagnosticLog.logInfo(context, "scan wifi due to location provider changed");
					WifiUtil.scheduleWifiMessages(false);
				}
				if (rflags.btScanEnabled()) {
					DiagnosticLog.logInfo(context, "scan bt devices due to location provider changed");
					BluetoothScanner.Holder.instance.scheduleScan(false);
				}
			}
				break;
			case 151:
				handleSetupResult(context, intent);
				break;
			case 159:
				if (currentRuleFlags().voiceRoamingRule()) {
					checkAndRunRules("voice roaming, " + CoroutineUtils2.isRoaming(context));
				}
				break;
			case 160:
				if (currentRuleFlags().dataRoamingRule()) {
					checkAndRunRules("data roaming, " + TetheringHelper.isRoaming(context));
				}
				break;
			case 161:
				if (currentRuleFlags().dataRoamingOptRule()) {
					checkAndRunRules("data roaming opt, " + checkedText(TetheringHelper.isMobileDataRoaming(context)));
				}
				break;
			case 158:
				// Scan results lead to a rule check only when bluetooth scanning is enabled and
				// the "sbdc" extra is true.
				if (currentRuleFlags().btScanEnabled() && intent.getBooleanExtra("sbdc", false)) {
					checkAndRunRules(null);
				}
				break;
			case 162:
				if (currentRuleFlags().cellTowerRule()) {
					// The reason includes whatever getCells returns for the current cells.
					checkAndRunRules("cell tower, " + PhoneStateRecv.instance.getCells());
				}
				break;
		}
	}

	/**
	 * Applies the "eb" extra (false when missing) as the rule-enable switch, then signals the
	 * change. The main window opens when setup is complete; if setup is not complete, it opens
	 * only when OfferCheck passes.
	 */
	public static void handleSetupResult(Context context, Intent intent) {
		boolean enabled = intent.getBooleanExtra("eb", false);

		PrefWnd.PrefsFragment.applyEnableRule(context, enabled, null);

		PrefWnd.PrefsFragment.onEnableRuleChanged(context, null);

		// If setup is incomplete and OfferCheck fails, the method returns here, after the rule
		// setting has already been applied.
		if (!SetupState.Companion.isComplete(context)) {
			if (!SetupState.OfferCheck.check(context)) {
				return;
			}
		}
		MainWnd.start(context);
	}

	/**
	 * Records the fence's new state in BgPlaySrvc's prefs, logs the transition for recognised key
	 * types, and runs rules only when the key parses and enableAlarmRuleExec is true. An empty
	 * fence key stops everything before any prefs are written.
	 */
	public static void handleAwarenessAlarm(Context context, Intent intent, boolean enableAlarmRuleExec) {
		String key;
		int actualState;

		{
			// These are the extras an awareness fence broadcast carries. A FenceState is built from them
			// so its key and current state can be read.
			int currentState = intent.getIntExtra("context_fence_current_state", 0);
			long lastUpdatedTime = intent.getLongExtra("context_fence_last_updated_time", 0L);
			String fenceKey = intent.getStringExtra("context_fence_key");
			int previousState = intent.getIntExtra("context_fence_previous_state", 0);
			FenceState contextState = new FenceState(fenceKey, currentState, previousState, lastUpdatedTime);
			key = contextState.getFenceKey();
			if (TextUtils.isEmpty(key)) {
				return;
			}

			actualState = contextState.getCurrentState();
		}

		// 保存上一次状态、当前状态和更新时间
		synchronized (BgPlaySrvc.class) {
			// The BgPlaySrvc class lock serializes this read-modify-write of the stored fence
			// state.
			long now = System.currentTimeMillis();
			JsonPrefs prefs = BgPlaySrvc.getPrefs(context);
			JsonPrefs.Editor editor = prefs.new Editor();
			StringBuilder sb = new StringBuilder();
			// The old value under the state key (0 if absent) is copied to the previous-state key
			// before the state key is overwritten. Reversing these two puts would lose the
			// previous state. The Editor calls take the value first and the key second.
			String prevStateKey = BgPlaySrvc.buildRequestKey(sb, key, false);
			editor.putInt(prefs.getInt(0, BgPlaySrvc.buildRequestKey(sb, key, true)), prevStateKey);
			editor.putInt(actualState, BgPlaySrvc.buildRequestKey(sb, key, true));
			editor.putLong(now, BgPlaySrvc.buildUtKey(key, sb));
			editor.commit();
		}

		// The value logged as the from-state comes from getPendingCount for this key, which is
		// read after the commit.
		int fenceState = BgPlaySrvc.getPendingCount(context, key);

		// DetectedTransition keys and PlaceFence keys get different log lines. A key that matches
		// neither is not logged.
		boolean isGeofence = AlarmMatcher.match(DetectedTransition.class, key);
		if (isGeofence) {
			DiagnosticLog.logInfo(context, "chk/run rules due to aw-alarm #" + key + " " + BgPlaySrvc.stateCode(fenceState) + "->" + BgPlaySrvc.stateCode(actualState));
		} else if (AlarmMatcher.match(PlaceFence.class, key)) {
			Location currentLocation = BgPlaySrvc.loadLastLocation(context);

			// The distance stays -1 when no last location is stored or the key does not parse into
			// a Place, so the log then shows "dist -1.0m".
			double distance = -1;
			if (null != currentLocation) {
				Place place = Place.parse(key, null);
				if (null != place) {
					distance = place.distanceTo(currentLocation.getLatitude(), currentLocation.getLongitude());
				}
			}

			DiagnosticLog.logInfo(context, String.format(Locale.US, "chk/run rules due to aw-alarm #%s %s->%s dist %.1fm", key, BgPlaySrvc.stateCode(fenceState), BgPlaySrvc.stateCode(actualState), distance));
		}

		// The prefs and log are always updated. Rules run only if the key parses into a fence and
		// alarm-rule execution is turned on.
		if (null != AlarmMatcher.parse(key) && enableAlarmRuleExec) {
			checkAndRunRules(null);
		}
	}

	/**
	 * An alarm ID of 0 means the extra is missing, and the intent is ignored. Missing percent
	 * extras default to 0 and appear as 0 in the reason.
	 */
	public static void handleBatteryAlarm(Intent intent) {
		long alarmId = intent.getLongExtra(BatteryPercentTracker.EXTRA_ALARM_ID, 0);
		if (0 == alarmId) {
			return;
		}

		int targetPercent = intent.getIntExtra(BatteryPercentTracker.EXTRA_TARGET_PERCENT, 0);
		int fromPercent = intent.getIntExtra(BatteryPercentTracker.EXTRA_FROM_PERCENT, 0);
		int currentPercent = intent.getIntExtra(BatteryPercentTracker.EXTRA_CURRENT_PERCENT, 0);

		final StringBuilder sb = new StringBuilder("b-alarm #");
		sb.append(alarmId).append(' ');
		sb.append(currentPercent);
		// The log looks like "b-alarm #7 45%, 50->45%". The exact format of the change part
		// depends on ClockUtil.buildKey.
		ClockUtil.buildKey(sb, "%, ", fromPercent, "->", targetPercent);
		// The closing "%" is added after the key part, and the finished text is the reason passed
		// to checkAndRunRules.
		checkAndRunRules(sb.append("%").toString());
	}

	/**
	 * Awareness alarms are cancelled on every location mode change, before the location rule flag
	 * is checked.
	 */
	public static void handleLocationModeChange(Context context, String action) {
		{
			CoreApp app = CoreApp.InstanceHolder.getInstance();
			// 取消所有已注册的感知 fence
			cancelAwarenessAlarms(app);
		}

		// Without a location rule, nothing is logged and no re-check is scheduled.
		if (!currentRuleFlags().locationRule) {
			return;
		}

		int locMode = LocationModeReader.getLocationMode(context);
		DiagnosticLog.logInfo(context, "loc mode, " + LocationModeReader.describeLocationMode(locMode));

		// 2000 ms is at or below the 3000 ms limit, so the in-app scheduler handles it, and it
		// returns as code 111 with the "r" extra set to this action.
		scheduleCheckAndRunRules(context, action, 2000);
	}

	/**
	 * The scan flag is read when the task is posted, not when it runs. The worker refreshes wifi
	 * scan data, and checks rules only when scanning is enabled and the update returns true.
	 */
	public static void updateWifiScanAsync(final Context appContext, final BroadcastReceiver.PendingResult pendingResult) {
		final boolean scanWifi = currentRuleFlags().wifiScanEnabled;
		WorkerHandler.INSTANCE.postDelayed2(new BaseComponent() {
			@Override
			public final void doWork() {
				if (scanWifi) {
					if (WifiUtil.updateWifiScanData(appContext, true)) {
						checkAndRunRules(null);
					}
				} else {
					WifiUtil.updateWifiScanData(appContext, false);
				}

				// The pending result can be null. When it is present, finish runs after the update
				// and lets the system complete the broadcast.
				if (null != pendingResult) {
					pendingResult.finish();
				}
			}
		}, 0L);
	}

	/**
	 * Schedules a code-111 broadcast back to this class after interval milliseconds. Example: 500
	 * goes to the in-app scheduler, 3000 also goes in-app because the test is strictly greater,
	 * and 5000 sets a wakeup alarm at elapsedRealtime + 5000.
	 */
	public static void scheduleCheckAndRunRules(Context appContext, String action, long interval) {
		Intent intent = new Intent(appContext, SysRecv.class);
		intent.setAction("com.lorsaza.gphone.ap.srvc.CheckAndRunRules");
		if (null != action) {
			intent.putExtra("r", action);
		}

		// Request code 0 and the fixed action make every call build a matching PendingIntent,
		// whatever the extras. FLAG_UPDATE_CURRENT then replaces the "r" extra with the newest
		// action.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
				| PendingIntent.FLAG_IMMUTABLE);

		CoreApp app = CoreApp.InstanceHolder.getInstance();
		if (interval > 3000L) {
			AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
			if (null != alarmManager) {
				// Cancelling first leaves at most one system alarm pending for this check.
				alarmManager.cancel(pendingIntent);
				long oneTime = SystemClock.elapsedRealtime() + interval;
				try {
					alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, oneTime, pendingIntent);
				} catch (Throwable e) {
					BaseApp.AppAccess.reportException("SetAndAllowWhileIdle", e);
				}
			}
		} else {
			// 短延迟由应用内调度器处理，先取消同一 PendingIntent 尚未执行的唤醒
			LocalAlarmManager scheduler = LocalAlarmManager.SingletonHolder.INSTANCE;
			synchronized (scheduler) {
				if (pendingIntent != null) {
					// Finds an in-app alarm for an equal PendingIntent and removes its posted
					// handler callback by token, then the alarm itself, calling scheduleExpiry if
					// none remain. Only after this is the new alarm added, so one short check
					// stays pending.
					int index = scheduler.findIntentIndex(pendingIntent);
					if (index >= 0) {
						int alarmId = scheduler.pendingIntents.keyAt(index);
						SparseArrayCompat tokens = scheduler.callbackTokens;
						if (tokens.containsKey(alarmId)) {
							TypedCallback callback = scheduler.firedCallback;
							Integer token = (Integer) tokens.get(alarmId);
							WorkerHandler.handler.removeCallbacks(callback, token);
							tokens.remove(alarmId);
						}
						scheduler.removeAlarmById(alarmId);
						if (scheduler.pendingIntents.isEmpty()) {
							scheduler.scheduleExpiry();
						}
					}
				}
			}
			// The new alarm is added even when nothing was removed.
			scheduler.addWakeAlarm(interval, pendingIntent);
		}
	}

	/**
	 * An alarm ID of 0 is ignored. Otherwise the due time is logged, and if the registry still
	 * holds the alarm, its calendar fire time ("lfat") and the current time ("lut") are saved
	 * before it is rescheduled. An ID not in the registry still leads to the rule check or due
	 * tasks below.
	 */
	public static void handleTimeAlarm(Context context, Intent intent) {
		long alarmId = intent.getLongExtra(AlarmExtras.EXTRA_ALARM_ID, 0);
		if (0 == alarmId) {
			return;
		}

		long dueTime = intent.getLongExtra(AlarmExtras.EXTRA_TRIGGER_TIME, 0);
		DiagnosticLog.logDuration(context, ConfigFetchContinuation.appendLong(alarmId, "chk/run rules due to t-alarm #"), dueTime);

		CoreApp.InstanceHolder.getInstance();
		AlarmExtras registry = AlarmExtras.Holder.INSTANCE;
		synchronized (registry) {
			CoreApp app = CoreApp.InstanceHolder.getInstance();
			// The registry lock covers the lookup, the prefs write and the reschedule, so no other
			// thread sees the alarm half updated.
			AlarmInfo alarm = registry.alarms.get(alarmId);
			if (alarm != null) {
				long fireTime = alarm.calendar.getTimeInMillis();
				JsonPrefs prefs = AlarmExtras.getPrefs(app);
				JsonPrefs.Editor editor = prefs.new Editor();
				editor.putLong(fireTime, "lfat");
				editor.putLong(System.currentTimeMillis(), "lut");
				editor.commit();
				registry.reschedule(app, alarm, true);
			}
		}

		// When rules are enabled, a rule check replaces runDueTasks; the two never both run.
		if (PrefWnd.isEnableRule(context)) {
			checkAndRunRules(null);
			return;
		}

		CoreApp.InstanceHolder.getInstance();
		ProfileManager.runDueTasks();
	}

	/**
	 * Like handleTimeAlarm, but there is no registry update or reschedule. The ID is cast to int
	 * and logged in the form toHexId gives.
	 */
	public static void handleLocalTimeAlarm(Context context, Intent intent) {
		long alarmId = intent.getLongExtra(AlarmExtras.EXTRA_ALARM_ID, 0);
		if (0 == alarmId) {
			return;
		}

		long dueTime = intent.getLongExtra(AlarmExtras.EXTRA_TRIGGER_TIME, 0);
		StringBuilder sb = new StringBuilder("chk/run rules due to lt-alarm #");
		sb.append(LocalAlarmManager.toHexId((int) alarmId));
		DiagnosticLog.logDuration(context, sb.toString(), dueTime);

		if (PrefWnd.isEnableRule(context)) {
			checkAndRunRules(null);
			return;
		}

		CoreApp.InstanceHolder.getInstance();
		ProfileManager.runDueTasks();
	}

	/**
	 * 请求检测并执行规则
	 *
	 * @param r 请求运行规则的原因
	 */
	public static void checkAndRunRules(String r) {
		CoreApp app = CoreApp.InstanceHolder.getInstance();
		if (null != r) {
			DiagnosticLog.logInfo(app, "chk/run rules due to " + r);
		}

		RuleManager.scheduleCommand();
	}

	/**
	 * Builds a new snapshot on every call, so branches that test several flags keep one snapshot
	 * to read them consistently.
	 */
	public static RuleFlags currentRuleFlags() {
		CoreApp app = CoreApp.InstanceHolder.getInstance();
		return RuleManager.Holder.INSTANCE.buildStatusSnapshot(false);
	}

	public static String checkedText(boolean checked) {
		return checked ? "checked" : "unchecked";
	}

	/**
	 * Under the registry lock, this clears the in-memory alarm IDs and reads the stored "aids"
	 * list from the "afa_mgr" prefs. Only a non-empty list is removed, and only then, if location
	 * is supported, BgPlaySrvc is asked to remove all fences. restoreAndReschedule runs afterwards
	 * every time, outside the lock.
	 */
	public static void cancelAwarenessAlarms(CoreApp app) {
		AwAlarmRegistry reg = AwAlarmRegistry.Holder.INSTANCE;
		synchronized (reg) {
			DiagnosticLog.logInfo(app, "cancel all aw-alarms");
			reg.alarmIds.clear();
			JsonPrefs prefs = ContextCache.getOrCreate(app, "jpref", "afa_mgr");
			// fillStringList loads the stored IDs into this set, and the set drops any duplicates.
			Set<String> aids = new MutableScatterSet<String>().asMutableSet();
			prefs.fillStringList("aids", aids);
			// With no stored IDs, the prefs are left untouched and no remove request is posted.
			if (aids.size() > 0) {
				JsonPrefs.Editor editor = ContextCache.getOrCreate(app, "jpref", "afa_mgr").new Editor();
				editor.removeKey("aids");
				editor.commit();
				if (LocationSettingsChecker.hasLocationSupport(app)) {
					Intent intent = new Intent(app, BgPlaySrvc.class);
					intent.setAction(BgPlaySrvc.ACTION_REMOVE_AWARENESS_FENCES);
					intent.putExtra("remove_all", true);
					BgPlaySrvc.postIntent(intent);
				}
			}
		}
		// This runs even when no awareness IDs were stored.
		PaAlarmManager.InstanceHolder.INSTANCE.restoreAndReschedule(app);
	}

	/**
	 * Passes itself as pendingReceiver so that code 142 can call goAsync on the receiver currently
	 * handling the broadcast.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		dispatchAction(context, this, intent);
	}
}
