/*
 * Runs a long-lived foreground service that listens for system broadcasts and settings changes and
 * turns many of them into local broadcasts or log entries. startService moves serviceState from 0
 * to 1 and launches the service, onCreate sets it to 2 and publishes the instance, and onDestroy
 * sets it back to 0, so the static entry points check both instance and serviceState before
 * touching the service. onCreate registers SysRecv, three system receivers, a dynamic action
 * receiver and several process-wide monitors and observers, and onDestroy unregisters the
 * per-service ones. The foreground notification comes from buildNotification, whose channel and
 * content follow a preference read by getNotyType, and enterForeground swaps it when that type
 * changes.
 */
package com.lorsaza.gphone.ap.srvc;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.collection.MutableObjectIntMap;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ApiCallbacks;
import unnamed.AppStatusCheck;
import unnamed.BaseApp;
import unnamed.BaseItem;
import unnamed.BgServiceStarter;
import unnamed.BgSrvcBooleanTask;
import unnamed.BatteryUtil;
import unnamed.BooleanConstant;
import unnamed.BooleanFlag;
import unnamed.ChannelNotificationBuilder;
import unnamed.ComponentToggleReceiver;
import unnamed.ContextUtils;
import unnamed.CoroutineUtils2;
import unnamed.DelayedRefreshTask;
import unnamed.DeviceChecks;
import unnamed.DeviceUtil;
import unnamed.DiagnosticLog;
import unnamed.NotificationHolder;
import unnamed.ServiceStarter;
import unnamed.SummaryUpdateCallback;
import unnamed.ForegroundService;
import unnamed.IntentUtils;
import unnamed.NotificationHelper;
import unnamed.NotificationRefresher;
import unnamed.ProfileManager;
import unnamed.QuickButtonsNotification;
import unnamed.SimStateReceiver;
import unnamed.UsageStatsHelper;
import unnamed.VolumeMonitor;
import unnamed.ZenModeMonitor;
import unnamed.ZenModeObserver;
import unnamed.DeviceState;

/**
 * Extends BaseItem, which the code assigns to ForegroundService, so the notification,
 * notificationId, foregroundHelper and restartOnKill fields used below belong to that base.
 */
final public class BgSrvc extends BaseItem {
  /**
   * Actions of the local broadcasts sent through sendLocalBroadcast; each goes out on an intent
   * aimed at SysRecv, and the four screen actions are chosen by updateScreenState.
   */
  public static final String ACTION_BATTERY_CHANGED = "com.lorsaza.gphone.ap.BgSrvc.ACTION_BATTERY_CHANGED";
  public static final String ACTION_HEADSET_PLUG = "com.lorsaza.gphone.ap.BgSrvc.ACTION_HEADSET_PLUG";
  public static final String ACTION_SCREEN_ON_UNLOCKED = "com.lorsaza.gphone.ap.BgSrvc.ScreenOnUnlocked";
  public static final String ACTION_SCREEN_OFF_UNLOCKED = "com.lorsaza.gphone.ap.BgSrvc.ScreenOffUnlocked";
  public static final String ACTION_SCREEN_ON_LOCKED = "com.lorsaza.gphone.ap.BgSrvc.ScreenOnLocked";
  public static final String ACTION_SCREEN_OFF_LOCKED = "com.lorsaza.gphone.ap.BgSrvc.ScreenOffLocked";
  public static final String ACTION_AUTO_ROATE_CHANGED = "com.lorsaza.gphone.ap.BgSrvc.AutoRotateChanged";
  public static final String ACTION_DATA_ROAMING_OPTION_CHANGED = "com.lorsaza.gphone.ap.BgSrvc.DataRoamingOptionChanged";
  /**
   * Set in onCreate and cleared in onDestroy under the class lock; volatile so the action receiver
   * and static callers on other threads read the current value.
   */
  public static volatile BgSrvc instance;
  /**
   * Lifecycle flag: 0 means not running, 1 means startService has requested a start, 2 means
   * onCreate has run; enterForeground and actionReceiver do nothing unless it is 2.
   */
  public static final AtomicInteger serviceState = new AtomicInteger(0);

  /**
   * Carries the context of a start request to the failure notification in
   * IntentUtils.startForegroundServiceSafely.
   */
  public static final class ForegroundRetry {
    public final Context context;

    public ForegroundRetry(final Context context) {
      this.context = context;
    }
  }

  /**
   * Groups the three runtime receivers so onDestroy can unregister and null each one that was
   * registered.
   */
  public static final class ReceiverHolder {
    public BtRecv btRecv;
    public SysRecv sysRecv;
    public ConnRecv connRecv;
  }

  public ReceiverHolder receivers;
  /**
   * Maps system action strings to the internal IDs switched on in actionReceiver; null until the
   * first broadcast arrives.
   */
  public static volatile MutableObjectIntMap<String> actionIds;
  /**
   * Last screen code seen; it starts at 0, which matches none of the four codes, so the first
   * nonzero reading always counts as a change.
   */
  public static int screenState = 0;
  /**
   * Wall-clock time of onCreate in milliseconds, reset to 0 in onDestroy.
   */
  public static long startTime;

  /**
   * One shared instance so removeCallbacks can cancel a pending post made after an earlier
   * screen-off.
   */
  public final ScreenStateTask screenTask = new ScreenStateTask();

  /**
   * Created in registerReceivers and nulled in onDestroy after unregistering.
   */
  public BroadcastReceiver actionReceiver;

  /**
   * Process-wide config listener; added once so later service instances do not add another.
   */
  private static ConfigListener configListener;

  /**
   * Returns at once unless the state is 0, so calls made while a start is pending or while the
   * service runs are ignored.
   */
  public static void startService(final Context ctx) {
    if (serviceState.get() != 0)
      return;
    serviceState.set(1);

    final Intent it = new Intent(ctx, BgSrvc.class);
    final ForegroundRetry tk = new ForegroundRetry(ctx);
    final int sdk = Build.VERSION.SDK_INT;
    // On API 26 through 30 the start is posted as a ServiceStarter through BooleanFlag.DISABLED
    // instead of happening now; on other releases it goes straight to
    // startForegroundServiceSafely, with ForegroundRetry carrying the context.
    if (Build.VERSION_CODES.O <= sdk && sdk < Build.VERSION_CODES.S) {
      BooleanFlag.DISABLED.post(new ServiceStarter(ctx, it, tk));
      it.getComponent();
      return;
    }
    IntentUtils.startForegroundServiceSafely(ctx, it, tk);
  }

  /**
   * Synchronized on the class, so two callers cannot both see the same change and send its
   * broadcast twice; an unchanged reading sends nothing.
   */
  public static synchronized void updateScreenState() {
    final CoreApp app = CoreApp.InstanceHolder.getInstance();
    final int ss = DeviceUtil.getScreenState();
    if (screenState != ss) {
      screenState = ss;
      String acts = null;
      // screen state codes: 17/18 = off (unlocked/locked), 33/34 = on (unlocked/locked)
      switch (screenState) {
      case 18:
        acts = ACTION_SCREEN_OFF_LOCKED;
        break;
      case 17:
        acts = ACTION_SCREEN_OFF_UNLOCKED;
        break;
      case 34:
        acts = ACTION_SCREEN_ON_LOCKED;
        break;
      case 33:
        acts = ACTION_SCREEN_ON_UNLOCKED;
        break;
      }
      // A code outside the four still updates screenState but sends no broadcast.
      if (acts != null) {
        sendLocalBroadcast(app, acts, null);
      }

      // The top-app check runs only on API 26+ and only while the tracker is enabled.
      if (DeviceChecks.isSdkAtLeast26()) {
        if (UsageStatsHelper.TopAppTracker.enabled) {
          UsageStatsHelper.TopAppTracker.checkTopApp();
        }
      }
    }
  }

  /**
   * When it is non-null, its extras are copied onto the new intent through replaceExtras, so
   * headset and Knox details reach the listener; any exception is reported under the action name
   * instead of being thrown.
   */
  public static void sendLocalBroadcast(final Context ctx, final String acts, final Intent it) {
    try {
      final Intent lbIt = new Intent(ctx, SysRecv.class);
      lbIt.setAction(acts);
      if (it != null) {
        lbIt.replaceExtras(it);
      }
      LocalBroadcastManager.getInstance(ctx).sendBroadcast(lbIt);
    } catch (final Exception e) {
      BaseApp.AppAccess.reportException(acts, e);
    }
  }

  /**
   * Rebuilds the foreground notification when the type from getNotyType differs from the current
   * notificationId, or always when force is true; ignored until the service has been created.
   */
  public static void enterForeground(final ContextWrapper ctx, final boolean force) {
    if (instance == null || serviceState.get() != 2)
      return;
    final int oldNotyType = instance.notificationId;
    final int notyType = instance.getNotyType();
    if (notyType == oldNotyType && !force) {
      DiagnosticLog.logInfo(ctx, "set bg srvc in fg mode, same noty, ignored");
      return;
    }
    final ForegroundService fgObj = instance;
    // Stops foreground with notification removal and cancels the old id before clearing both
    // fields, so the notification block below sees a null notification and starts afresh; failures
    // are logged or swallowed so the swap goes on.
    if (fgObj.notification != null) {
      final NotificationHolder helper = fgObj.foregroundHelper;
      try {
        helper.service.stopForeground(true);
      } catch (final Exception e) {
        final Service service = helper.service;
        DiagnosticLog.logWarn(service, "failed to stop fg mode for ".concat(service.getClass().getName()));
      }
      try {
        helper.notificationManager.cancel(oldNotyType);
      } catch (final Exception e) {
      }
      fgObj.notificationId = 0;
      fgObj.notification = null;
    }
    // false asks for the full content notification rather than the minimal one used in onCreate.
    final Notification notification = instance.buildNotification(false);
    final ForegroundService fgObj2 = instance;
    if (fgObj2.notification == null) {
      fgObj2.notificationId = notyType;
      fgObj2.notification = notification;
      final NotificationHolder helper = fgObj2.foregroundHelper;
      try {
        helper.service.startForeground(notyType, notification);
      } catch (final Exception e) {
        final Service service = helper.service;
        DiagnosticLog.logWarn(service, "failed to start fg mode for ".concat(service.getClass().getName()));
      }
    }
    // The log says whether the type changed, for example from 103 to 205 after quick buttons were
    // switched on, or was only refreshed under force.
    if (notyType != oldNotyType) {
      DiagnosticLog.logInfo(ctx, "set bg srvc in fg mode, chg noty from " +
          CoreApp.keyForCode(oldNotyType) + " to " + CoreApp.keyForCode(notyType));
    } else {
      DiagnosticLog.logInfo(ctx, "set bg srvc in fg mode, update noty " + CoreApp.keyForCode(notyType));
    }

    // Under power saving the summary update is posted 2000 ms later; otherwise the calling thread
    // sleeps 2000 ms and updates inline, so the caller is held for two seconds.
    if (DeviceUtil.isPowerSaving()) {
      ApiCallbacks.postDelayed(new SummaryUpdateCallback(), 2000);
    } else {
      try {
        Thread.sleep(2000);
      } catch (final InterruptedException e) {
      }
      NotificationHelper.updateSummary();
    }
  }

  {
    // Runs in every constructor, so restartOnKill is already true when onCreate is called.
    restartOnKill = true;
  }

  @Override
  public void onCreate() {
    synchronized (BgSrvc.class) {
      instance = this;
      startTime = System.currentTimeMillis();
    }
    // Marked created before any setup, so enterForeground and the action receiver accept work from
    // here on.
    serviceState.set(2);
    // The minimal notification and its id are stored before super.onCreate() runs; any failure is
    // swallowed so creation continues without them.
    try {
      final int notyType = getNotyType();
      final Notification notification = buildNotification(true);
      notificationId = notyType;
      this.notification = notification;
      DiagnosticLog.logInfo(this, "set bg srvc in fg mode, noty " + CoreApp.keyForCode(notyType));
    } catch (final Throwable e) {
    }
    super.onCreate();
    DiagnosticLog.logInfo(this, "bg srvc: created" + (DeviceUtil.isInteractive() ? ", scr on" : ", scr off"));
    // SysRecv is registered first, then the system receivers and observers, before the delayed
    // refresh and the current screen state are handled.
    SysRecv.registerReceiver(this);
    registerReceivers();
    registerObservers();
    // DelayedRefreshTask runs 3000 ms after creation, while BgServiceStarter is posted without
    // delay.
    ApiCallbacks.postDelayed(new DelayedRefreshTask(), 3000);
    ApiCallbacks.post(new BgServiceStarter());
    // Sends the screen broadcast for the state at creation if it differs from the last stored
    // code.
    updateScreenState();
  }

  @Override
  public void onDestroy() {
    DiagnosticLog.logInfo(this, "bg srvc: destroyed");
    // Observers and SysRecv go first, then each runtime receiver is unregistered and nulled so a
    // second onDestroy finds nothing to remove.
    unregisterObservers();
    SysRecv.unregisterReceiver(this);
    if (receivers != null) {
      if (receivers.btRecv != null) {
        IntentUtils.unregisterReceiverSafely(this, receivers.btRecv);
        receivers.btRecv = null;
      }
      if (receivers.sysRecv != null) {
        IntentUtils.unregisterReceiverSafely(this, receivers.sysRecv);
        receivers.sysRecv = null;
      }
      if (receivers.connRecv != null) {
        IntentUtils.unregisterReceiverSafely(this, receivers.connRecv);
        receivers.connRecv = null;
      }
      receivers = null;
    }
    if (actionReceiver != null) {
      IntentUtils.unregisterReceiverSafely(this, actionReceiver);
      actionReceiver = null;
    }
    synchronized (BgSrvc.class) {
      instance = null;
      startTime = 0;
    }
    // Reset only after instance is cleared, so a later startService can launch a fresh service.
    serviceState.set(0);
    // Notification refresh posted 700 ms after the service has torn down.
    ApiCallbacks.postDelayed(new NotificationRefresher(), 700);
    super.onDestroy();
  }

  /**
   * true gives the minimal notification: channel picked by type, minimum priority, secret
   * visibility and a zero timestamp; false returns the full notification from
   * QuickButtonsNotification or ProfileManager.
   */
  public final Notification buildNotification(final boolean foreground) {
    final int notyType = getNotyType();
    if (foreground) {
      final String chId;
      if (notyType == 205) {
        chId = NotificationHelper.NotificationChannels.createChannel(this, "quick_btns");
      } else {
        chId = NotificationHelper.NotificationChannels.createChannel(this, "profile_last_activated");
      }
      final PendingIntent pi = NotificationHelper.createMainIntent(this, 0, 4);
      final ChannelNotificationBuilder cnb = new ChannelNotificationBuilder(this, chId);
      cnb.setColor(CoroutineUtils2.getSurfaceColor(this));
      cnb.setSmallIcon(R.drawable.ic_noty_foreground);
      cnb.setContentTitle(CoreApp.InstanceHolder.getInstance().getProAwareTitle());
      cnb.setContentIntent(pi);
      cnb.setPriority(NotificationCompat.PRIORITY_MIN);
      cnb.setVisibility(NotificationCompat.VISIBILITY_SECRET);
      cnb.setWhen(0L);
      NotificationHelper.applyChannel(notyType, cnb);
      return cnb.build();
    }
    if (notyType == 205) {
      return QuickButtonsNotification.buildNotification(this);
    }
    return ProfileManager.buildLastActivatedNotification(this);
  }

  /**
   * Returns 205 when the quick buttons preference is on and 103 otherwise, including when it was
   * never set.
   */
  public final int getNotyType() {
    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("noty_quick_btn_enable", false)) {
      return 205;
    }
    return 103;
  }

  /**
   * Each monitor or observer lives in a static slot; it is torn down only if present and the slot
   * is nulled so registerObservers can build it again, under the same class locks that method
   * uses.
   */
  public final void unregisterObservers() {
    synchronized (ZenModeMonitor.class) {
      final ZenModeMonitor monitor = ZenModeMonitor.instance;
      if (monitor != null) {
        final Context appContext = getApplicationContext();
        BooleanFlag.DISABLED.removeCallbacks(monitor.state.listener);
        IntentUtils.unregisterReceiverSafely(appContext, monitor.receiver);
        final ZenModeObserver observer = monitor.observer;
        if (observer != null) {
          appContext.getContentResolver().unregisterContentObserver(observer);
        }
        ZenModeMonitor.instance = null;
      }
    }
    synchronized (VolumeMonitor.class) {
      if (VolumeMonitor.instance != null) {
        BooleanFlag.DISABLED.removeCallbacks(VolumeMonitor.instance.notifier.task);
        IntentUtils.unregisterReceiverSafely(getApplicationContext(), VolumeMonitor.instance.receiver);
        VolumeMonitor.instance = null;
      }
    }
    final AutoRotateObserver autoRotateObserver = AppStatusCheck.adGone;
    if (autoRotateObserver != null) {
      getContentResolver().unregisterContentObserver(autoRotateObserver);
    }
    AppStatusCheck.adGone = null;
    final DataRoamingObserver dataRoamingObserver = BgSrvcBooleanTask.service;
    if (dataRoamingObserver != null) {
      getContentResolver().unregisterContentObserver(dataRoamingObserver);
    }
    BgSrvcBooleanTask.service = null;
    // Cancels a pending screenTask so it cannot run after the service is gone.
    BooleanConstant.TRUE.removeCallbacks(this.screenTask);
  }

  /**
   * Fills each static slot only when it is empty, so another service instance reuses what is
   * already registered; configListener is the only one unregisterObservers does not remove.
   */
  public final void registerObservers() {
    final ZenModeCallback zenModeCallback = new ZenModeCallback();
    synchronized (ZenModeMonitor.class) {
      if (ZenModeMonitor.instance == null) {
        ZenModeMonitor.instance = new ZenModeMonitor(this, zenModeCallback);
      }
    }
    synchronized (VolumeMonitor.class) {
      if (VolumeMonitor.instance == null) {
        VolumeMonitor.instance = new VolumeMonitor(getApplicationContext());
      }
    }

    final AutoRotateObserver autoRotateObserver = new AutoRotateObserver();
    if (AppStatusCheck.adGone == null) {
      AppStatusCheck.adGone = autoRotateObserver;
      // Watches the accelerometer_rotation system setting; false means changes to descendant URIs
      // are not reported.
      final Uri uri = Settings.System.getUriFor("accelerometer_rotation");
      getContentResolver().registerContentObserver(uri, false, autoRotateObserver);
    }
    if (configListener == null) {
      configListener = new ConfigListener();
      BaseApp.AppAccess.getInstance().addListener(configListener);
    }
    final DataRoamingObserver dataRoamingObserver = new DataRoamingObserver();
    if (BgSrvcBooleanTask.service == null) {
      BgSrvcBooleanTask.service = dataRoamingObserver;
      // Watches the global data_roaming setting in the same way.
      final Uri uri = Settings.Global.getUriFor("data_roaming");
      getContentResolver().registerContentObserver(uri, false, dataRoamingObserver);
    }
  }

  /**
   * When isTargetBelow26 is true, BtRecv is skipped, SysRecv gets only ACTION_SHUTDOWN and
   * ConnRecv gets only CONNECTIVITY_ACTION.
   */
  public final void registerReceivers() {
    final ReceiverHolder rh = new ReceiverHolder();
    final boolean lowSdk = DeviceChecks.isTargetBelow26(this);
    if (!lowSdk) {
      rh.btRecv = new BtRecv();
      final IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
      IntentUtils.registerReceiverSafely(this, rh.btRecv, filter);
    }
    rh.sysRecv = new SysRecv();
    final IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_SHUTDOWN);
    if (!lowSdk) {
      filter.addAction(Intent.ACTION_POWER_CONNECTED);
      filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
      filter.addAction(Intent.ACTION_BATTERY_LOW);
      filter.addAction(Intent.ACTION_BATTERY_OKAY);
      filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
      filter.addAction(Intent.ACTION_USER_PRESENT);
      filter.addAction(Intent.ACTION_DOCK_EVENT);
      filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
      filter.addAction(LocationManager.MODE_CHANGED_ACTION);
    }
    IntentUtils.registerReceiverSafely(this, rh.sysRecv, filter);

    // Switches the ConnRecv component off through ComponentToggleReceiver before the runtime
    // ConnRecv is registered.
    if (!DeviceChecks.isTargetBelow26(this)) {
      ComponentToggleReceiver.setComponentEnabled(this, ConnRecv.class, false);
    }
    rh.connRecv = new ConnRecv();
    final IntentFilter connFilter = new IntentFilter();
    connFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    if (!lowSdk) {
      connFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
      connFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    }
    IntentUtils.registerReceiverSafely(this, rh.connRecv, connFilter);
    // Stored only after all three registrations, which onDestroy then unregisters.
    receivers = rh;

    // Registered once per process on the application object under the class lock, and not
    // unregistered in onDestroy.
    synchronized (SimStateReceiver.class) {
      if (SimStateReceiver.instance_ == null) {
        final IntentFilter simFilter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
        simFilter.addAction("android.intent.action.ACTION_DEFAULT_VOICE_SUBSCRIPTION_CHANGED");
        SimStateReceiver.instance_ = new SimStateReceiver();
        IntentUtils.registerReceiverCompat(CoreApp.InstanceHolder.getInstance(), SimStateReceiver.instance_, simFilter);
      }
    }

    actionReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(final Context ctx, final Intent it) {
        // Drops null input, and any broadcast arriving while the service is not in state 2.
        if (it == null || ctx == null || ctx.getResources() == null)
          return;
        if (BgSrvc.instance == null || serviceState.get() != 2)
          return;
        final String acts = it.getAction();
        if (TextUtils.isEmpty(acts))
          return;

        // Built once, inside the class lock, on the first accepted broadcast; the IDs run from
        // 0x65 to 0x6d, with the light idle entry added only on API 33+.
        if (actionIds == null) {
          synchronized (BgSrvc.class) {
            if (actionIds == null) {
              actionIds = new MutableObjectIntMap<>(9);
              actionIds.set(Intent.ACTION_BATTERY_CHANGED, 0x65);
              actionIds.set(Intent.ACTION_HEADSET_PLUG, 0x68);
              actionIds.set(Intent.ACTION_SCREEN_ON, 0x66);
              actionIds.set(Intent.ACTION_SCREEN_OFF, 0x67);
              actionIds.set("android.app.action.ENTER_KNOX_DESKTOP_MODE", 0x69);
              actionIds.set("android.app.action.EXIT_KNOX_DESKTOP_MODE", 0x6a);
              actionIds.set("android.os.action.POWER_SAVE_MODE_CHANGED", 0x6b);
              actionIds.set("android.os.action.DEVICE_IDLE_MODE_CHANGED", 0x6c);
              if (DeviceChecks.isSdkAtLeast33()) {
                actionIds.set("android.os.action.LIGHT_DEVICE_IDLE_MODE_CHANGED", 0x6d);
              }
            }
          }
        }
        // An action without an ID is logged and dropped.
        final int actId = actionIds.getOrDefault(acts, -1);
        if (actId == -1) {
          DiagnosticLog.logInfo(ctx, "error when mapping " + acts + " to ID.");
          return;
        }
        switch (actId) {
        case 0x65: {
          sendLocalBroadcast(ctx, ACTION_BATTERY_CHANGED, null);
          break;
        }
        case 0x66:
        // Both screen events refresh screenState and cancel any pending screenTask; only a
        // screen-off while the keyguard is not locked schedules it again.
        case 0x67: {
          updateScreenState();
          BooleanConstant.TRUE.removeCallbacks(screenTask);
          if (actId != 0x66 && !ContextUtils.isKeyguardLocked2(ctx)) {
            long timeout = 5000L;
            try {
              // Reads the lock-after timeout in milliseconds; if the read throws, 5000 stays, so
              // screenTask runs 5 s after screen-off unless the screen comes back on first.
              timeout = Settings.Secure.getLong(ctx.getContentResolver(),
                  "lock_screen_lock_after_timeout");
            } catch (final Throwable e) {
            }
            // A timeout of zero or less posts nothing.
            if (timeout > 0) {
              BooleanConstant.TRUE.postDelayed(screenTask, timeout);
            }
          }
          break;
        }
        // Headset and Knox events are forwarded with the original extras.
        case 0x68: {
          sendLocalBroadcast(ctx, ACTION_HEADSET_PLUG, it);
          return;
        }
        case 0x69: {
          sendLocalBroadcast(ctx, "android.app.action.ENTER_KNOX_DESKTOP_MODE", it);
          return;
        }
        case 0x6a: {
          sendLocalBroadcast(ctx, "android.app.action.EXIT_KNOX_DESKTOP_MODE", it);
          return;
        }
        // Logs the power save mode with the power source and battery level; a level of 0.57 logs
        // 57%, and the int cast truncates, so 0.999 logs 99%.
        case 0x6b: {
          final PowerManager pm = CoreApp.InstanceHolder.getInstance().getPowerManager();
          if (pm != null) {
            final boolean powerSaveMode = pm.isPowerSaveMode();
            final String msg = "power save mode: " + powerSaveMode +
                ", cur pwr: " + BatteryUtil.getPowerSourceLabel().toLowerCase() +
                ", " + (int) (BatteryUtil.getBatteryLevel() * 100.0F) + "%";
            DiagnosticLog.logInfo(ctx, msg);
            return;
          }
          break;
        }
        // Logs the device idle state when a PowerManager is available.
        case 0x6c: {
          final PowerManager pm = CoreApp.InstanceHolder.getInstance().getPowerManager();
          if (pm != null) {
            final boolean idleMode = pm.isDeviceIdleMode();
            DiagnosticLog.logInfo(ctx, "device idle mode: " + idleMode);
            return;
          }
          break;
        }
        // Logs the light idle state only on API 33+.
        case 0x6d: {
          if (DeviceChecks.isSdkAtLeast33()) {
            final PowerManager pm = CoreApp.InstanceHolder.getInstance().getPowerManager();
            if (pm != null) {
              final boolean idleLightMode = pm.isDeviceLightIdleMode();
              DiagnosticLog.logInfo(ctx, "device light idle mode: " + idleLightMode);
              return;
            }
          }
          break;
        }
        }
      }
    };
    // Matches the actions mapped above, with the light idle action only on API 33+.
    final IntentFilter powerActionFilter = new IntentFilter();
    powerActionFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
    powerActionFilter.addAction(Intent.ACTION_HEADSET_PLUG);
    powerActionFilter.addAction(Intent.ACTION_SCREEN_ON);
    powerActionFilter.addAction(Intent.ACTION_SCREEN_OFF);
    powerActionFilter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
    powerActionFilter.addAction("android.os.action.DEVICE_IDLE_MODE_CHANGED");
    if (DeviceChecks.isSdkAtLeast33()) {
      powerActionFilter.addAction("android.os.action.LIGHT_DEVICE_IDLE_MODE_CHANGED");
    }
    // Knox desktop actions are added only on Samsung devices with API 24+, which then register
    // through registerReceiverCompat; elsewhere registerReceiverSafely is used.
    if (DeviceChecks.isSamsung() && Build.VERSION.SDK_INT >= 24) {
      powerActionFilter.addAction("android.app.action.ENTER_KNOX_DESKTOP_MODE");
      powerActionFilter.addAction("android.app.action.EXIT_KNOX_DESKTOP_MODE");
      IntentUtils.registerReceiverCompat(this, actionReceiver, powerActionFilter);
    } else {
      IntentUtils.registerReceiverSafely(this, actionReceiver, powerActionFilter);
    }
  }
}
