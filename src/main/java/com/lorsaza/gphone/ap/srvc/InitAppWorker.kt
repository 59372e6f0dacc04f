/*
 * Runs the app's one-time startup work: starting the background service, storing the current
 * connectivity state, restoring alarms and the saved profile, syncing the quick-button
 * notification, starting scan coroutines and possibly posting a new-version notice.
 * requestToInitApp is the entry point; it drops early calls, then from a background coroutine
 * enqueues an InitAppWorker and also calls runInit itself. The worker's doWorkSuspend calls
 * runInit too. initState is shared by all of these paths: runInit moves it from 0 to 1 with a
 * compare-and-set, so only the first caller does the work, and sets it to 2 at the end, after
 * which requests are ignored.
 */
package com.lorsaza.gphone.ap.srvc

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.lorsaza.gphone.ap.R
import com.lorsaza.gphone.ap.main.CoreApp
import com.lorsaza.gphone.ap.wnd.PrefWnd
import com.lorsaza.gphone.base.work.blBaseCoroutineWorker
import com.lorsaza.gphone.base.work.WorkManagerHelper
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.BaseApp
import unnamed.BusRegistry
import unnamed.AppInitCompleteCheck
import unnamed.ChannelNotificationBuilder
import unnamed.CoreAppWorker
import unnamed.CoroutineUtils2
import unnamed.DiagnosticLog
import unnamed.DeviceChecks
import unnamed.Logger2
import unnamed.MobileDataAction
import unnamed.MobileDataSetting
import unnamed.NotificationHelper2
import unnamed.NetworkUtils
import unnamed.NotificationHelper
import unnamed.PrefsEditorUtil
import unnamed.ProfileManager
import unnamed.QuickButtonsNotification
import unnamed.PaAlarmManager
import unnamed.ScanBtNowCoroutine
import unnamed.ScheduleNowWorker
import unnamed.ScheduleNowWorkerCoroutine
import unnamed.ReflectiveSystemProperties
import unnamed.awaitCompletion

class InitAppWorker(context: Context, workerParams: WorkerParameters) : blBaseCoroutineWorker(context, workerParams) {
	/**
	 * Success is returned whether or not runInit did the work on this call; before returning it
	 * waits through awaitCompletion on an AppInitCompleteCheck.
	 */
	override suspend fun doWorkSuspend(): ListenableWorker.Result {
		val context = applicationContext
		DiagnosticLog.logInfo(context, "InitAppWorker run work #$id")
		runInit(context)

		val done = AppInitCompleteCheck()
		awaitCompletion(done, 7)

		DiagnosticLog.logInfo(context, "InitAppWorker run work done, #$id")
		return ListenableWorker.Result.Success()
	}

	companion object {
		// 0: not started, 1: running, 2: done
		@JvmField
		val initState = AtomicInteger(0)

		@JvmStatic
		fun isInitDone(): Boolean {
			return initState.get() == 2
		}

		@JvmStatic
		fun requestToInitApp(context: Context) {
			requestToInitApp(context, false)
		}

		fun runInit(context: Context) {
			// compareAndSet lets only the caller that sees 0 go on; repeated or concurrent calls
			// from the worker and from requestToInitApp's coroutine return here, also while
			// another call is still at state 1.
			if (!initState.compareAndSet(0, 1)) return

			DiagnosticLog.logInfo(context, "InitAppWorker: start, state=" + initState.get())

			if (PrefWnd.isEnableRule(context)) {
				BgSrvc.startService(context)
			}

			// register receiver
			synchronized(ConnRecv::class.java) {
				// Under the ConnRecv class lock, the current network type, a connection flag (1
				// when connected or connecting, else 0) and the SSID are stored in ConnRecv's
				// static fields; with no active network the type and state fields keep whatever
				// they already held.
				val info = NetworkUtils.getActiveNetworkInfo2()
				if (info != null) {
					ConnRecv.lastNetType = info.type
					ConnRecv.lastConnState = if (info.isConnectedOrConnecting) 1 else 0
				}
				ConnRecv.lastSsid = NetworkUtils.getWifiSsid()
				MobileDataSetting.registerObserver(CoreAppWorker(CoreApp.InstanceHolder.getInstance()))
				ConnRecv.netCallback = MobileDataAction()
			}
			BtRecv.scheduleInit()
			DiagnosticLog.logInfo(context, "bt_scan: init")

			// profile_noty_sticky defaults to true, so unless the user turned it off every
			// notification of the app is cancelled; a thrown exception only suppresses the log
			// line.
			if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("profile_noty_sticky", true)) {
				DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "hide all notys")
				val hidden = try {
					CoreApp.InstanceHolder.getInstance().getNotificationManager()?.cancelAll()
					true
				} catch (e: Exception) {
					false
				}
				if (hidden) {
					DiagnosticLog.logInfo(context, "hide all notifications")
				}
			}

			val app = CoreApp.InstanceHolder.getInstance()
			PaAlarmManager.InstanceHolder.INSTANCE.restoreAndReschedule(app)
			SysRecv.cancelAwarenessAlarms(app)
			val pm = ProfileManager.Holder.INSTANCE
			val s1 = pm.activeProfileId.get()
			var profileResumed = false
			// activeProfileId 0 means no saved profile. When rules are enabled, or the saved id
			// matches no profile, the id is reset to 0 and persisted under mapid; otherwise the
			// profile is run again and profileResumed takes its result.
			if (s1 != 0L) {
				if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_rule", false)) {
					// rules are enabled
					// clear saved profile instead
					pm.activeProfileId.set(0)
					val editor = ProfileManager.getPrefs(context).edit()
					editor.putLong("mapid", pm.activeProfileId.get())
					PrefsEditorUtil.applyOrCommit(editor)
				} else {
					val profile = pm.findProfileById(pm.activeProfileId.get())
					if (profile != null) {
						profileResumed = pm.runProfile(profile, null, false, true)
					} else {
						pm.activeProfileId.set(0)
						val editor = ProfileManager.getPrefs(context).edit()
						editor.putLong("mapid", pm.activeProfileId.get())
						PrefsEditorUtil.applyOrCommit(editor)
					}
				}
			}
			DiagnosticLog.logInfo(context, "resume profile: " + (if (profileResumed) "okay" else "no paused profile"))

			// Rules are evaluated after the profile step, using the same enable_rule preference
			// that caused a saved profile to be cleared above.
			if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_rule", false)) {
				SysRecv.checkAndRunRules("init profiles/rules")
			}

			NotificationHelper.notifyRuleDisabled(context)
			NotificationHelper.scheduleNoActiveCheck()
			ProfileManager.postLastActivatedNotification(context)

			val quickButtons = QuickButtonsNotification.Holder.INSTANCE
			val quickBtnEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("noty_quick_btn_enable", false)
			// Registration on BusRegistry changes only when the stored active flag differs from
			// the preference, so repeated runs do not register twice, and the refresher is
			// rescheduled only on such a change.
			if (quickButtons.active != quickBtnEnabled) {
				quickButtons.active = quickBtnEnabled
				if (quickBtnEnabled) {
					BusRegistry.INSTANCE.register(quickButtons)
				} else {
					BusRegistry.INSTANCE.unregister(quickButtons)
				}
				quickButtons.refresher.schedule()
			}

			// Each enabled rule type launches its own coroutine on Dispatchers.Default without
			// waiting for it; the location work also starts when CoreApp.collectAllItems() reports
			// enabled.
			val rules = SysRecv.currentRuleFlags()
			if (rules.wifiScanEnabled) {
				val wm = WorkManagerHelper.getWorkManagerImpl(context)
				GlobalScope.launch(Dispatchers.Default, block =
					ScheduleNowWorkerCoroutine(wm, context, null) as suspend CoroutineScope.() -> Unit)
			}

			if (rules.btScanRule) {
				val wm = WorkManagerHelper.getWorkManagerImpl(context)
				GlobalScope.launch(Dispatchers.Default, block =
					ScanBtNowCoroutine(wm, context, null) as suspend CoroutineScope.() -> Unit)
			}

			if (rules.locationRule || CoreApp.collectAllItems().enabled) {
				val wm = WorkManagerHelper.getWorkManagerImpl(context)
				GlobalScope.launch(Dispatchers.Default, block =
					ScheduleNowWorker(wm, context, null) as suspend CoroutineScope.() -> Unit)
			}

			val showingNewVerNoty: Boolean
			// On first use (use count 0 or 1) the current version code is stored as last_ver and
			// notification 100 is hidden, so a fresh install gets no new-version notice. Later, a
			// stored last_ver below the current code shows it, e.g. 41 against 42, or -1 when
			// nothing was stored; this path leaves last_ver unchanged.
			if (PrefWnd.getAppUseCount(context) <= 1) {
				val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
				editor.putInt("last_ver", app.resources.getString(R.string.app_version_code).toInt())
				PrefsEditorUtil.applyOrCommit(editor)
				NotificationHelper.hideNoty(100)
				showingNewVerNoty = false
			} else if (PreferenceManager.getDefaultSharedPreferences(context).getInt("last_ver", -1) < app.resources.getString(R.string.app_version_code).toInt()) {
				showingNewVerNoty = true
			} else {
				showingNewVerNoty = false
			}

			// The notice is built only if notifications are enabled; it gets its own channel and
			// uses id 100, the same id hidden in the first-use branch.
			if (showingNewVerNoty && NotificationHelper2.areNotificationsEnabled(context)) {
				val mainIntent = NotificationHelper.createMainIntent(context, 0, 1)
				val cm = CoreApp.InstanceHolder.getInstance().getProAwareTitle()
				val chanId = NotificationHelper2.NotificationChannels.ensureChannel(context, "bl_new_version", context.getString(R.string.noty_new_version_d, cm))
				val dlg = ChannelNotificationBuilder(context, chanId).apply {
					setColor(CoroutineUtils2.getSurfaceColor(context))
					setSmallIcon(R.drawable.stat_new_version)
					setAutoCancel(true)
					setOnlyAlertOnce(true)
					setContentTitle(context.getString(R.string.noty_new_version_d, cm))
					setContentText(context.getString(R.string.noty_new_version_dg))
					setContentIntent(mainIntent)
					setWhen(0)
					// The large icon is set only when the drawable is a BitmapDrawable; any
					// exception is swallowed and the notice is posted without it.
					try {
						var b: Bitmap? = null
						val d = context.resources.getDrawable(R.drawable.ph_done_all, null)
						if (d is BitmapDrawable) {
							b = d.bitmap
						}
						if (b != null) {
							setLargeIcon(b)
						}
					} catch (e: Exception) {
					}
				}
				NotificationHelper.applyChannel(100, dlg)
				NotificationHelper.postNoty(100, dlg)
			}

			// State 2 is written only after every step above has finished; from then on
			// requestToInitApp returns early.
			initState.set(2)
			DiagnosticLog.logInfo(context, "InitAppWorker: done")
		}

		/**
		 * forceDelay adds the boot check and raises the worker's initial delay from 100 ms to 500
		 * ms.
		 */
		fun requestToInitApp(context: Context, forceDelay: Boolean) {
			DiagnosticLog.logInfo(context, "InitAppWorker: RequestToInitApp")

			if (DeviceChecks.isSdkAtLeast33()) {
				// nothing to do while notifications are disabled and the BgCmdFgSrvc flag is off
				if (!NotificationHelper2.areNotificationsEnabled(context) &&
					!context.getSharedPreferences("BgCmdFgSrvc", Context.MODE_PRIVATE).getBoolean("s", false)) {
					return
				}
			}

			if (forceDelay) {
				// A missing sys.boot_completed property counts as booted; any other value than "1"
				// means the system is still booting, and the request is dropped.
				val sysBootDone = ReflectiveSystemProperties.getString("sys.boot_completed", null)
				val inBooting = if (sysBootDone == null) {
					Logger2.logText(BaseApp.AppAccess.getInstance(), "system property [sys.boot_completed] not found")
					false
				} else {
					sysBootDone != "1"
				}

				if (inBooting) {
					DiagnosticLog.logInfo(context, "InitAppWorker: in booting, ignored!")
					return
				}
			}

			if (initState.get() == 2) {
				DiagnosticLog.logInfo(context, "InitAppWorker: called, ignored!")
				return
			}
			// The worker is enqueued only while state is 0, but runInit is then called directly on
			// this coroutine anyway, so init does not wait for WorkManager and the later worker
			// run finds the state already taken. A scheduling failure is logged and is still
			// followed by runInit.
			GlobalScope.launch(Dispatchers.Default) {
				val delayMs = if (forceDelay) 500L else 100L
				val iState = initState.get()
				if (iState == 0) {
					try {
						val cons = Constraints.Builder().build()
						val wr = OneTimeWorkRequest.Builder(InitAppWorker::class.java)
							.addTag("InitAppWorker")
							.setConstraints(cons)
							.setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
							.build()
						WorkManagerHelper.enqueueWork(WorkManagerHelper.getWorkManagerImpl(context), wr)
						DiagnosticLog.logInfo(context, "InitAppWorker scheduled, #${wr.id}")
					} catch (ex: Throwable) {
						DiagnosticLog.logError(context, "InitAppWorker schedule err", ex)
					}
				}
				runInit(context)
			}
		}
	}
}
