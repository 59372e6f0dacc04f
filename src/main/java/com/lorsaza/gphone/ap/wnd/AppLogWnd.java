package com.lorsaza.gphone.ap.wnd;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;
import androidx.collection.MutableScatterSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.appwidget.EnableRule1x1WidgetProvider;
import com.lorsaza.gphone.ap.appwidget.LastActivatedProfile1x1WidgetProvider;
import com.lorsaza.gphone.ap.appwidget.Profile1x1WidgetProvider;
import com.lorsaza.gphone.ap.appwidget.QuickProfileSwitch1x1WidgetProvider;
import com.lorsaza.gphone.ap.io.LocalStorageBackupAgentSrvc;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BgPlaySrvc;
import com.lorsaza.gphone.ap.srvc.BgSrvc;
import com.lorsaza.gphone.ap.srvc.BgTtsSrvc;
import com.lorsaza.gphone.ap.srvc.BtRecv;
import com.lorsaza.gphone.ap.srvc.CalendarEventChangedRecv;
import com.lorsaza.gphone.ap.srvc.NfcRecv;
import com.lorsaza.gphone.ap.srvc.NotyListenerSrvc;
import com.lorsaza.gphone.ap.srvc.PhoneCallRecv;
import com.lorsaza.gphone.ap.srvc.PhoneStateRecv;
import com.lorsaza.gphone.ap.srvc.TopAppChangedRecv;
import com.lorsaza.gphone.ap.srvc.TopAppChangedRecv_v26;
import com.lorsaza.gphone.ap.util.MultiProcessPreferencesManager;
import com.lorsaza.gphone.ap.util.SimpleStatusBarNotification;
import com.lorsaza.gphone.base.gab.wnd.PageHost;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.lorsaza.gphone.base.work.WorkerNameFormatter;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

import unnamed.WidgetQuickProfileSwitch;
import unnamed.ProfileManager;
import unnamed.SysSettingsHelper;
import unnamed.BluetoothHelper;
import unnamed.VolumeSupport;
import unnamed.AwAlarmRegistry;
import unnamed.NfcHelper;
import unnamed.ConditionRegistry;
import unnamed.TelephonyUtil;
import unnamed.LocationMode;
import unnamed.BrightnessUtils;
import unnamed.BluetoothDevices;
import unnamed.ValueUtils;
import unnamed.BluetoothUtils;
import unnamed.PackageHelper;
import unnamed.RingerModeSetting;
import unnamed.VolumeUtils;
import unnamed.UiModeHelper;
import unnamed.BooleanUtils;
import unnamed.PermissionUtils;
import unnamed.ScreenBrightnessHelper;
import unnamed.ExactAlarmChecker;
import unnamed.RuleManager;
import unnamed.CompanionDevices;
import unnamed.VoiceReminderPrefs;
import unnamed.AppUsageSwitch;
import unnamed.CrashlyticsHelper;
import unnamed.AdContainer;
import unnamed.DurationFormatter;
import unnamed.ReflectiveSystemProperties;
import unnamed.DefaultAdManager;
import unnamed.MmkvPrefs;
import unnamed.SettingsItem;
import unnamed.HeadsetState;
import unnamed.WifiSettingsAddon;
import unnamed.ProcessReasonDump;
import unnamed.NfcSwitch;
import unnamed.HostActivity;
import unnamed.WifiTetherSwitch2;
import unnamed.SamsungDexHelper;
import unnamed.TetheringHelper;
import unnamed.BatteryUtil;
import unnamed.ActionRegistry;
import unnamed.JsonPrefs;
import unnamed.ContrastPreferences;
import unnamed.Features;
import unnamed.AlarmExtras;
import unnamed.FragmentTransactions;
import unnamed.ColorRes;
import unnamed.SystemSettingsTasks;
import unnamed.ShutdownState;
import unnamed.CellInfoCollector;
import unnamed.BluetoothSwitch;
import unnamed.CoroutineUtils2;
import unnamed.ColorMath;
import unnamed.NotificationUtils2;
import unnamed.DecodeException;
import unnamed.NetworkUtils;
import unnamed.PackageFreezeHelper;
import unnamed.TetherProvisioning;
import unnamed.DeviceInfoDumper;
import unnamed.DetectedTransition;
import unnamed.WifiUtil;
import unnamed.WifiScanEntry;
import unnamed.RootUtils;
import unnamed.WindowRefreshHelper;
import unnamed.LocationModeReader;
import unnamed.SilentVibrateCheck;
import unnamed.FieldCache;
import unnamed.DiagnosticLog;
import unnamed.AirplaneMode;
import unnamed.LocaleManager2;
import unnamed.BaseAddonSettings;
import unnamed.BtProfileUuids;
import unnamed.TelephonyUtil2;
import unnamed.Analytics;
import unnamed.FrozenAppReporter;
import unnamed.EntryCache;
import unnamed.NotyLightToggle;
import unnamed.BaseApp;
import unnamed.WidgetSettings;
import unnamed.BackupReport;
import unnamed.ZenModeUtil;
import unnamed.AppHolder;
import unnamed.ResourceUtils;
import unnamed.ContextCache;
import unnamed.ByteCipher;
import unnamed.RadioNetworkAction;
import unnamed.ComponentToggleReceiver;
import unnamed.AppUsageTracker;
import unnamed.AdActivityHost;
import unnamed.LogTriggerRegistry;
import unnamed.WifiToggleAction;
import unnamed.StringDecoder;
import unnamed.DeviceChecks;
import unnamed.NotifAccessUtil;
import unnamed.PaAlarmManager;
import unnamed.MobileDataSwitchAction;
import unnamed.PurchaseWrapper;
import unnamed.AlarmInfo;
import unnamed.Strings2;

public final class AppLogWnd extends HostActivity implements AdActivityHost.InterstitialListener {
    public static final int INITIAL_INDEX;

    static {
        INITIAL_INDEX = 0;
    }

    public LogPageHost pageHost;

    public static final class LogPageHost extends PageHost {
        public LogPageHost(AppLogWnd dest) {
            super(dest);
        }

        @Override
        public Fragment createPage(int position) {
            return new LogFileSource();
        }
    }

    public static final class LogFileSource extends PageHost.PageSource {
        @Override
        public final String getLogFileName(Context ctx) {
            return DiagnosticLog.getBackupLogId(ctx);
        }

        @Override
        public final String getLogContent(Context ctx) {
            return DiagnosticLog.getLogId(ctx);
        }
    }

    public static final class LogMailer extends PageHost.PageFragment {
        @Override
        public final String[] getRecipients() {
            return new String[]{"support@app-feedback.example"};
        }

        @Override
        public final String getSubject() {
            return CoreApp.InstanceHolder.getInstance().getProAwareTitle() + " log";
        }

        @Override
        public final File buildLogFile(BaseApp ctx, StringBuilder log) {
            return writeLogFile(ctx, log, fileName);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_order_host);
        View pad = requireView(R.id.pad);
        // Bottom margins are added only when the navigation bar is transparent, so content stays
        // clear of it.
        if (ShowTransparentNavigationBar(pad, null)) {
            com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addSpaceGroup(this,
                    com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(2131296337)),
                    com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.order_host_indicator)));
        }
        SetSupportActionBar(R.id.toolbar);

        ViewPager pager = (ViewPager) requireView(R.id.order_host_pager);
        LogPageHost host = new LogPageHost(this);
        pageHost = host;
        pager.setAdapter(new PageHost.PageAdapter(host, this, getSupportFragmentManager()));

        host.pager = pager;
        CirclePageIndicator ind = (CirclePageIndicator) requireView(R.id.order_host_indicator);
        ViewPager hostPager = pageHost.pager;
        PageHost.PageAdapter adapter = hostPager != null ? (PageHost.PageAdapter) hostPager.getAdapter() : null;
        if (adapter != null) {
            adapter.refreshPages();
        }
        // The indicator stays hidden regardless of the page count.
        ind.setVisibility(View.GONE);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Menu taps while the activity is not visible are treated as handled and do nothing.
        if (IsVisible()) {
            int id = item.getItemId();
            if (id != R.id.log_push) {
                return super.onOptionsItemSelected(item);
            }
            String tag = "com.lorsaza.gphone.base.gab.wnd.rb$dao";
            FragmentActivity activity = pageHost.activity;
            FragmentManager fmgr = activity.getSupportFragmentManager();
            // The tag check prevents a second mailer fragment from being added while one is still
            // attached, for example after a double tap.
            if (fmgr.findFragmentByTag(tag) == null) {
                try {
                    FragmentTransaction ft = fmgr.beginTransaction();
                    ft.add(LogMailer.class.getDeclaredConstructor().newInstance(), tag);
                    FragmentTransactions.commitSafelyForResult(activity, ft);
                } catch (Exception e) {
                    // just ignore
                }
            }
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        WindowRefreshHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.log, menu);
        return true;
    }

    @Override
    public final AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    @Override
    public final void setAdActive(boolean visible) {
        // Registration happens on every visible transition, and unregistration happens only in
        // onDestroy.
        if (visible) {
            WindowRefreshHelper.getInstance().register(this);
        }
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        // This runs only on the first resume of the activity instance, so the screen path and
        // refresh are not repeated when returning from other screens.
        if (GetResumeFragmentsCalledCount() == 1) {
            showAd("/Ad/Log");
            WindowRefreshHelper.scheduleRefresh(this);
        }
    }

    /**
     * The text dump goes into log, and the detailed file is written separately. The return value
     * is the file on success and null otherwise.
     */
    public static File writeLogFile(Context ctx, StringBuilder log, String filePath) {
        BufferedOutputStream bo = null;
        Context app = CoreApp.InstanceHolder.getInstance();
        DeviceInfoDumper.appendPackageInfo(ctx, app.getResources().getString(R.string.path_store),
                Integer.toString(Integer.parseInt(app.getResources().getString(R.string.maverick_server))), log, filePath);

        if (NotifAccessUtil.supportsNotifications()) {
            DeviceInfoDumper.appendFalseFlag(log, "noty access granted", NotyListenerSrvc.hasNotificationAccess(ctx));
            DeviceInfoDumper.appendFalseFlag(log, "noty srvc connected", NotyListenerSrvc.isConnected());
            DeviceInfoDumper.appendValue(log, "noty srvc in main process", Boolean.TRUE, false, null);
        } else {
            DeviceInfoDumper.appendFalseFlag(log, "noty access supported", false);
        }

        DeviceInfoDumper.appendFalseFlag(log, "do not disturb access", ZenModeUtil.isPolicyAccessGranted(ctx));

        appendLicenseInfo(ctx, log);
        AppUsageTracker tracker = AppUsageTracker.AppTrackerHolder.INSTANCE;
        SettingsItem usagePrefs = tracker.prefs;
        long activeCount = usagePrefs == null ? 0L : usagePrefs.getLong("ac");
        Object[] usageEntries = usagePrefs == null ? null : AppUsageTracker.collectDailyCounts(usagePrefs);
        AppUsageTracker.appendReport(activeCount, usageEntries,
                usagePrefs == null ? new ArrayList<>() : AppUsageTracker.loadHeartbeats(usagePrefs), null, log);
        if (!TextUtils.isEmpty(null)) {
            AppUsageTracker.appendReport(AppUsageTracker.openPrefs(null).getLong("ac"),
                    AppUsageTracker.collectDailyCounts(AppUsageTracker.openPrefs(null)),
                    AppUsageTracker.loadHeartbeats(AppUsageTracker.openPrefs(null)), "bg ", log);
        }
        float[] percent = AppUsageTracker.computeRetention(ctx);
        // Rates are fractions, rounded to the nearest whole percent by adding 0.5 before
        // truncation. For example, 0.126 becomes 12.6 + 0.5 = 13.1, which is 13. Negative values
        // truncate toward zero.
        int mem = (int) (percent[0] * 100 + 0.5f);
        int bg = (int) (percent[1] * 100 + 0.5f);
        DeviceInfoDumper.appendFields(log, "app killed by sys", mem, '%', ',', ' ', bg, '%');
        DeviceInfoDumper.appendSectionHeader("settings", log);
        DeviceInfoDumper.appendValue(log, "use_cnt",
                PreferenceManager.getDefaultSharedPreferences(ctx).getInt("app_use_count", 0), false, null);
        LocaleManager2 conf = CoreApp.InstanceHolder.getInstance().configStore;
        Locale locale = conf.getEffectiveLocale();
        if (locale != null) {
            DeviceInfoDumper.appendField(log, "lang", LocaleManager2.toLocaleTag(locale));
        }
        DeviceInfoDumper.appendField(log, "theme", PrefWnd.getAppTheme(ctx));
        DeviceInfoDumper.appendValue(log, "sys colors",
                ColorRes.isDynamicColorAvailable() ? Boolean.valueOf(PrefWnd.isSystemColorsEnabled(ctx)) : "not available",
                false, null);
        DeviceInfoDumper.appendField(log, "user color contrast",
                ContrastPreferences.useDynamicColors
                        ? PreferenceManager.getDefaultSharedPreferences(ctx).getString("bl_color_contrast", "system_default")
                        : "not available");
        String str;
        if (DeviceChecks.isSdkAtLeast34()) {
            int level = UiModeHelper.getContrastLevel(ctx);
            switch (level) {
                case 0:
                    str = "DEFAULT";
                    break;
                case 1:
                    str = "MEDIUM";
                    break;
                case 2:
                    str = "HIGH";
                    break;
                default:
                    str = "UNKNOWN(" + level + ")";
            }
        } else {
            str = "not available";
        }
        DeviceInfoDumper.appendField(log, "sys color contrast", str);
        DeviceInfoDumper.appendFalseFlag(log, "enable rule",
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("enable_rule", false));
        DeviceInfoDumper.appendValue(log, "rule priority",
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("rule_priority", true), false, null);
        DeviceInfoDumper.appendValue(log, "profile quick btns enable",
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("noty_quick_btn_enable", false), false, null);
        DeviceInfoDumper.appendValue(log, "pqb bundle",
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("noty_quick_btn_bundle", false), false, null);
        int priority = PrefWnd.getNotyQuickBtnPriority(ctx);
        String val;
        // The priority value 2 maps to "top" and -2 maps to "bottom". Any other value, including
        // 0, is shown as "default".
        if (priority == 2) {
            val = "top";
        } else if (priority == -2) {
            val = "bottom";
        } else {
            val = "default";
        }
        DeviceInfoDumper.appendValue(log, "pqb priority", val, false, null);
        DeviceInfoDumper.appendField(log, "pqb tap action",
                PreferenceManager.getDefaultSharedPreferences(ctx).getString("noty_quick_btn_tap_action", "show_opts"));
        DeviceInfoDumper.appendValue(log, "pqb show name",
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("noty_quick_btn_show_name", true), false, null);
        if (PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("noty_quick_btn_icon_default_color", true)) {
            val = "profile icon color";
        } else {
            // The foreground and background colors are printed as eight-digit hexadecimal ARGB.
            // The foreground default of -1 prints as #FFFFFFFF.
            val = String.format(Locale.US,
                    "#%08X/#%08X", PreferenceManager.getDefaultSharedPreferences(ctx).getInt("noty_quick_btn_icon_fg_color", -1),
                    PreferenceManager.getDefaultSharedPreferences(ctx).getInt("noty_quick_btn_icon_bg_color", ctx.getColor(R.color.colorAccent)));
        }
        DeviceInfoDumper.appendValue(log, "pqb icon color", val, false, null);

        DeviceInfoDumper.appendValue(log, "last activated profile noty",
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("noty_last_activated_profile_enable", true), false, null);
        // The snooze flag is read from a multi-process preference file, so values written by
        // another process are visible here. On older SDKs the line is omitted entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean sn = false;
            if (DeviceChecks.isSdkAtLeast26()) {
                final String SP_NAME = "noty_listener_srvc";
                final String SLAPN = "slapn";
                sn = MultiProcessPreferencesManager.openPreferences(ctx, SP_NAME).getBoolean(SLAPN, false);
            }
            DeviceInfoDumper.appendValue(log, "lapn snooze", sn, false, null);
        }
        DeviceInfoDumper.appendValue(log, "lapn bundle",
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("noty_last_activated_profile_bundle", true), false, null);
        priority = PrefWnd.getLastActivatedProfilePriority(ctx);
        if (priority == 2) {
            val = "top";
        } else if (priority == -2) {
            val = "bottom";
        } else {
            val = "default";
        }
        DeviceInfoDumper.appendValue(log, "lapn priority", val, false, null);

        priority = PrefWnd.getProfileNotyPriority(ctx);
        if (priority == 2) {
            val = "top";
        } else if (priority == -2) {
            val = "bottom";
        } else {
            val = "default";
        }
        DeviceInfoDumper.appendValue(log, "profile noty priority", val, false, null);
        DeviceInfoDumper.appendValue(log, "pn bundle",
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("profile_noty_bundle", true), false, null);
        DeviceInfoDumper.appendValue(log, "pn sticky",
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("profile_noty_sticky", true), false, null);
        DeviceInfoDumper.appendValue(log, "pn hide sensitive",
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("profile_noty_sensitive", false), false, null);
        DeviceInfoDumper.appendTrueFlag(log, "pn force hide",
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("profile_noty_force_hide", false));
        DeviceInfoDumper.appendValue(log, "notify when rule disabled",
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("notify_rule_disabled", false), false, null);
        DeviceInfoDumper.appendValue(log, "notify when no active rule",
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("notify_no_active_rule", false), false, null);
        DeviceInfoDumper.appendValue(log, "misc noty sticky",
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("noty_sticky", false), false, null);
        // The default depends on the device. It is true only when the manufacturer is huawei and
        // the brand is not google.
        DeviceInfoDumper.appendFalseFlag(log, "use alarm clock",
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("use_alarm_clock",
                        "huawei".equalsIgnoreCase(Build.MANUFACTURER) && !"google".equalsIgnoreCase(Build.BRAND)));
        boolean rootAccess = PrefWnd.isRootAccessEnabled(ctx);
        DeviceInfoDumper.appendTrueFlag(log, "root access", rootAccess);
        if (rootAccess) {
            DeviceInfoDumper.appendValue(log, "root user", PrefWnd.isRootAvailable(), false, null);

            StringBuilder rte = new StringBuilder(128);
            RootUtils.checkRootPermission(rte);
            DeviceInfoDumper.appendField(log, "root_env", rte.toString());

            DeviceInfoDumper.appendFields(log, "su version", RootUtils.getSuVersion(true), '(', RootUtils.getSuVersion(false), ')');
            String su_context = RootUtils.isSuperSuVersion() ? "u:r:init:s0" : null;
            DeviceInfoDumper.appendField(log, "su_cn", su_context);
        }
        DeviceInfoDumper.appendValue(log, "unit", PrefWnd.getDistanceUnit(ctx) == 0 ? "km/m" : "mi/fi", false, null);
        DeviceInfoDumper.appendValue(log, "map type",
                PreferenceManager.getDefaultSharedPreferences(ctx).getInt("map_type", 1), false, null);

        DeviceInfoDumper.appendValue(log, "max send sms per day", PrefWnd.getSendSmsMaxLimit(ctx), false, null);
        final long INIT_TIME = 0;
        long todayStart = DurationFormatter.startOfDay(System.currentTimeMillis());
        JsonPrefs sp = ContextCache.getOrCreate(ctx, "misc", "sms");
        long today = sp.getLong(INIT_TIME, "today");
        int sentCount = 0;
        // The stored count belongs only to the day saved under "today". If that day is not the
        // start of the current day, the count shows 0 instead of yesterday's total.
        if (todayStart == today) {
            final String SEND_SMS_CNT = "send_sms";
            sentCount = sp.getInt(0, SEND_SMS_CNT);
        }
        DeviceInfoDumper.appendValue(log, "sent sms", sentCount, false, null);
        DeviceInfoDumper.appendTrueFlag(log, "crashlytics_disable", CrashlyticsHelper.isOptedOut());
        DeviceInfoDumper.appendTrueFlag(log, "analytics_disable", Analytics.isUsaOptedOut());

        DeviceInfoDumper.appendSectionHeader("recvs", log);
        boolean calEnabled;
        // On apps targeting below 26, the receiver's manifest component state is checked. On newer
        // targets, only whether a runtime instance exists is checked.
        if (DeviceChecks.isTargetBelow26(ctx)) {
            calEnabled = ComponentToggleReceiver.isComponentEnabled(ctx, CalendarEventChangedRecv.class);
        } else {
            calEnabled = CalendarEventChangedRecv.instance != null;
        }
        DeviceInfoDumper.appendValue(log, "calendar event recv enabled", calEnabled, false, null);
        boolean appChangedEnabled;
        if (DeviceChecks.isSdkAtLeast26()) {
            appChangedEnabled = ComponentToggleReceiver.isComponentEnabled(ctx, TopAppChangedRecv_v26.class);
        } else {
            appChangedEnabled = ComponentToggleReceiver.isComponentEnabled(ctx, TopAppChangedRecv.class);
        }
        DeviceInfoDumper.appendValue(log, "app changed recv enabled", appChangedEnabled, false, null);
        boolean nfcEnabled = true;
        if (DeviceChecks.isTargetBelow26(ctx)) {
            nfcEnabled = ComponentToggleReceiver.isComponentEnabled(ctx, NfcRecv.class);
        } else if (NfcRecv.instance == null) {
            nfcEnabled = false;
        }
        DeviceInfoDumper.appendValue(log, "nfc option recv enabled", nfcEnabled, false, null);
        boolean callEnable = false;
        // The check runs under the PhoneCallRecv class lock, so it does not read the instance
        // while other code holding that lock changes it.
        synchronized (PhoneCallRecv.class) {
            if (DeviceChecks.isTargetBelow26(ctx)) {
                callEnable = ComponentToggleReceiver.isComponentEnabled(ctx, PhoneCallRecv.class);
            } else {
                callEnable = PhoneCallRecv.instance != null;
            }
        }
        DeviceInfoDumper.appendValue(log, "phone call recv enabled", callEnable, false, null);
        DeviceInfoDumper.appendValue(log, "phone state recv enabled", PhoneStateRecv.instance.isEnabled(), false, null);

        DeviceInfoDumper.appendSectionHeader("services", log);
        long bgTime = BgSrvc.startTime;
        // A start time of 0 means the service is not running and prints "stop".
        DeviceInfoDumper.appendField(log, "bg srvc", bgTime == 0 ? "stop" : DurationFormatter.formatDateTime(bgTime));

        DeviceInfoDumper.appendSectionHeader("backup with storage", log);
        final String SYNC_STORE = "sync_storage";
        DeviceInfoDumper.appendValue(log, "enable",
                PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(SYNC_STORE, false), false, null);
        boolean autoSync = PrefWnd.isAutoBackupStorage(ctx);

        DeviceInfoDumper.appendValue(log, "auto backup", autoSync, false, null);
        if (!PrefWnd.isAndroid10OrLater()) {
            DeviceInfoDumper.appendValue(log, "external storage permission",
                    RuntimePermissionsWnd.hasStoragePermissions(ctx), false, null);
        }
        String storePath = LocalStorageBackupAgentSrvc.getBackupPath(ctx, false);
        DeviceInfoDumper.appendField(log, "path", storePath);
        final String MAX_BACKUP_STORAGE = "max_backup_storage";
        final int MAX_BACKUP_COUNT = 30;
        DeviceInfoDumper.appendValue(log, "max backups",
                PreferenceManager.getDefaultSharedPreferences(ctx).getInt(MAX_BACKUP_STORAGE, MAX_BACKUP_COUNT), false, null);
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.US);
        final String LAST_BACKUP_TIME = "auto_backup_time";
        long autoBackupTime = LocalStorageBackupAgentSrvc.getStoragePrefs(ctx).getLong(0L, LAST_BACKUP_TIME);
        // A stored time of 0 means the event never happened and prints as null. Other values use a
        // fixed two-digit-year format in US locale.
        DeviceInfoDumper.appendField(log, "last auto backup", autoBackupTime == 0 ? null : sdf.format(autoBackupTime));
        final String LAST_BACKUP_TIME1 = "backup_time";
        autoBackupTime = LocalStorageBackupAgentSrvc.getStoragePrefs(ctx).getLong(0L, LAST_BACKUP_TIME1);
        DeviceInfoDumper.appendField(log, "last backup", autoBackupTime == 0 ? null : sdf.format(autoBackupTime));
        final String LAST_RESTORE_TIME = "restore_time";
        autoBackupTime = LocalStorageBackupAgentSrvc.getStoragePrefs(ctx).getLong(0L, LAST_RESTORE_TIME);
        DeviceInfoDumper.appendField(log, "last restore", autoBackupTime == 0 ? null : sdf.format(autoBackupTime));

        DeviceInfoDumper.appendSectionHeader("tts", log);
        DeviceInfoDumper.appendValue(log, "TTS actions", ColorMath.hasTtsOrAccessibility(), false, null);
        String tss = null;
        // Only the codes 0, 10, 100 and 101 have names. Any other value prints "UNKNOWN" without
        // the number.
        switch (BgTtsSrvc.initState.get()) {
            case 0:
                tss = "NOT_YET";
                break;
            case 10:
                tss = "RUNNING";
                break;
            case 100:
                tss = "SUCCESS";
                break;
            case 101:
                tss = "ERROR";
                break;
            default:
                tss = "UNKNOWN";
        }
        DeviceInfoDumper.appendValue(log, "init", tss, false, null);

        DeviceInfoDumper.appendSectionHeader("speak noty", log);
        DeviceInfoDumper.appendValue(log, "speak noty actions",
                NotifAccessUtil.supportsNotifications() && ColorMath.hasTtsOrAccessibility(), false, null);
        DeviceInfoDumper.appendValue(log, "enable", VoiceReminderPrefs.getPrefs().getBoolean("sn", false), false, null);
        boolean any = VoiceReminderPrefs.getPrefs().getBoolean("apns", true);
        DeviceInfoDumper.appendValue(log, "any apps", any, false, null);
        if (!any) {
            ArrayList<String> apps = VoiceReminderPrefs.getPhoneNumbers();
            DeviceInfoDumper.appendValue(log, "apps", apps != null ? apps.size() : 0, false, null);
        }
        any = VoiceReminderPrefs.getPrefs().getBoolean("akws", true);
        DeviceInfoDumper.appendValue(log, "any keywords", any, false, null);
        if (!any) {
            ArrayList<String> kws = VoiceReminderPrefs.getKeywords();
            DeviceInfoDumper.appendValue(log, "keywords", kws != null ? kws.size() : 0, false, null);
        }
        final int alarmStream = VoiceReminderPrefs.getReminderMinutes();
        DeviceInfoDumper.appendFields(log, "audio stream", HeadsetState.getDescription(alarmStream),
                " (", alarmStream, ')');
        DeviceInfoDumper.appendField(log, "lang", LocaleManager2.getDisplayName(VoiceReminderPrefs.getLocale()));
        appendAlarmAndWidgetInfo(ctx, log);
        DeviceInfoDumper.appendSectionHeader("system notification policy", log);
        NotificationManager.Policy zp = ZenModeUtil.getNotificationPolicy();
        if (zp == null) {
            DeviceInfoDumper.appendFalseFlag(log, "not available", false);
        } else {
            DeviceInfoDumper.appendValue(log, "cur_policy", zp, false, null);
            DeviceInfoDumper.appendField(log, "priority_categories", NotificationManager.Policy.priorityCategoriesToString(zp.priorityCategories));
            DeviceInfoDumper.appendField(log, "priority_call_senders", NotificationManager.Policy.prioritySendersToString(zp.priorityCallSenders));
            DeviceInfoDumper.appendField(log, "priority_message_senders", NotificationManager.Policy.prioritySendersToString(zp.priorityMessageSenders));
            if (DeviceChecks.isSdkAtLeast24()) {
                DeviceInfoDumper.appendField(log, "suppressed_visual_effects",
                        NotificationManager.Policy.suppressedEffectsToString(zp.suppressedVisualEffects));
            }
            if (DeviceChecks.isTargetAtLeast30(ctx)) {
                int ct = zp.priorityConversationSenders;
                String ps = null;
                // Conversation senders are read only for apps targeting 30 or later. An
                // unrecognized value keeps its number inside "invalidConversationType{…}".
                if (ct == NotificationManager.Policy.CONVERSATION_SENDERS_UNSET) {
                    ps = "unset";
                } else if (ct == NotificationManager.Policy.CONVERSATION_SENDERS_ANYONE) {
                    ps = "anyone";
                } else if (ct == NotificationManager.Policy.CONVERSATION_SENDERS_IMPORTANT) {
                    ps = "important";
                } else if (ct == NotificationManager.Policy.CONVERSATION_SENDERS_NONE) {
                    ps = "none";
                } else {
                    ps = "invalidConversationType{" + ct + "}";
                }
                DeviceInfoDumper.appendField(log, "priority_conversation_senders", ps);
            }
        }

        if (DeviceChecks.isSdkAtLeast26()) {
            ArrayList<SimpleStatusBarNotification> notifs = NotyListenerSrvc.readSnoozedNotificationsOfApp(ctx);
            DeviceInfoDumper.appendSectionHeader("snoozed notification", log);
            // A null list prints "none". An empty list prints only the header.
            if (notifs == null) {
                log.append("none").append('$').append('\n');
            } else {
                for (SimpleStatusBarNotification notif : notifs) {
                    String csq = NotificationUtils2.getNotificationExtraText(notif, "android.title");
                    // Tabs and line breaks become spaces, and runs of spaces collapse to one. For
                    // example, "a\t\n  b " becomes "a b", which keeps each notification on one log
                    // line.
                    String title = csq != null ? csq.replaceAll("[\\t\\n\\r]", " ").replaceAll("[ ]+", " ").trim() : "null";
                    DeviceInfoDumper.appendField(log, "#" + CoreApp.keyForCode(notif.id), title);
                }
            }
        }
        DeviceInfoDumper.appendSystemReport(ctx, log);
        DeviceInfoDumper.appendValue(log, "can switch wifi tether", WifiTetherSwitch2.isWifiTetherSupported(), false, null);
        DeviceInfoDumper.appendValue(log, "can switch noty light", NotyLightToggle.isSystemSupported(), false, null);
        DeviceInfoDumper.appendValue(log, "wrong battery level device", BatteryUtil.hasChargeCounter(), false, null);

        // -1 is the value used when an intensity key is missing, and it is also the value passed
        // for the comparison flag, so a missing key is marked against that same value.
        final int DEFAULT_CHANGEABLE = -1;
        int xxDEFAULT_CHANGEABLE = -1;
        CoreApp coreApp = CoreApp.InstanceHolder.getInstance();
        ContentResolver resolver = coreApp.getContentResolver();

        DeviceInfoDumper.appendField(log, "ringer mode", RingerModeSetting.ringerModeToString(RingerModeSetting.getCurrentRingerMode()));
        // The missing-setting default of 1 reports vibration as on when the key does not exist.
        boolean vibOn = 1 == Settings.System.getInt(coreApp.getContentResolver(), "vibrate_on", 1);
        DeviceInfoDumper.appendFalseFlag(log, "vibrate_on", vibOn);
        int vibCall = Settings.System.getInt(resolver, "vibrate_when_ringing", 0);
        DeviceInfoDumper.appendValue(log, "vibrate_when_ringing", vibCall != 0, false, null);
        // Samsung devices on SDK 31 and later read vendor-specific keys for the same three labels.
        // Other devices read the standard intensity keys.
        if (DeviceChecks.isSdkAtLeast31() && DeviceChecks.isSamsung()) {
            final String VIB_RECVCALL_MAGNITUDE = "VIB_RECVCALL_MAGNITUDE";
            DeviceInfoDumper.appendValue(log, "ring_vibration", Settings.System.getInt(resolver, VIB_RECVCALL_MAGNITUDE, DEFAULT_CHANGEABLE), true, xxDEFAULT_CHANGEABLE);
            final String SEM_VIBRATION_NOTIFICATION_INTENSITY = "SEM_VIBRATION_NOTIFICATION_INTENSITY";
            DeviceInfoDumper.appendValue(log, "noty_vibration", Settings.System.getInt(resolver, SEM_VIBRATION_NOTIFICATION_INTENSITY, DEFAULT_CHANGEABLE), true, xxDEFAULT_CHANGEABLE);
            final String VIB_FEEDBACK_MAGNITUDE = "VIB_FEEDBACK_MAGNITUDE";
            DeviceInfoDumper.appendValue(log, "touch_vibration", Settings.System.getInt(resolver, VIB_FEEDBACK_MAGNITUDE, DEFAULT_CHANGEABLE), true, xxDEFAULT_CHANGEABLE);
        } else {
            final String SYS_RING_VIB_INTENSITY = "ring_vibration_intensity";
            DeviceInfoDumper.appendValue(log, "ring_vibration", Settings.System.getInt(resolver, SYS_RING_VIB_INTENSITY, DEFAULT_CHANGEABLE), true, xxDEFAULT_CHANGEABLE);
            final String SYS_VIB_INTENSITY = "notification_vibration_intensity";
            DeviceInfoDumper.appendValue(log, "noty_vibration", Settings.System.getInt(resolver, SYS_VIB_INTENSITY, DEFAULT_CHANGEABLE), true, xxDEFAULT_CHANGEABLE);

            final String SYS_TOUCH_VIB_INTENSITY = "haptic_feedback_intensity";
            DeviceInfoDumper.appendValue(log, "touch_vibration", Settings.System.getInt(resolver, SYS_TOUCH_VIB_INTENSITY, DEFAULT_CHANGEABLE), true, xxDEFAULT_CHANGEABLE);
        }
        boolean vibrateInSilent = SilentVibrateCheck.isVibrateInSilent(coreApp);
        DeviceInfoDumper.appendValue(log, "vibrate_in_silent", vibrateInSilent, false, null);

        // A failed read leaves zen mode at 0, which prints "OFF" rather than aborting the dump.
        int zenMode = 0;
        try {
            zenMode = Settings.Global.getInt(coreApp.getContentResolver(), "zen_mode", 0);
        } catch (Exception e) {
            // just ignore
        }
        String zenModeUn = null;
        // Value 4 is shown with a vendor label. Values outside 0 to 4 keep their number inside
        // "UNKNOWN(…)".
        switch (zenMode) {
            case 0:
                zenModeUn = "OFF";
                break;
            case 1:
                zenModeUn = "IMPORTANT_INTERRUPTIONS";
                break;
            case 2:
                zenModeUn = "NO_INTERRUPTIONS";
                break;
            case 3:
                zenModeUn = "ALARMS";
                break;
            case 4:
                zenModeUn = "XIAOMI_MUTE_OR_VIBRATE";
                break;
            default:
                zenModeUn = "UNKNOWN(" + zenMode + ")";
        }
        DeviceInfoDumper.appendField(log, "zen mode", zenModeUn);
        ZenModeUtil.dumpState(coreApp, log);

        AudioManager am = coreApp.getAudioManager();
        if (am != null) {
            final int STREAM_COUNT = 7;
            final int[] STREAMS = new int[]{AudioManager.STREAM_ALARM, AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING, AudioManager.STREAM_SYSTEM, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_DTMF};
            final String[] STREAM_NAMES = new String[]{"alarm", "music", "ring", "system", "notification", "voice_call", "dtmf"};
            // STREAM_COUNT has to equal the length of both arrays, or the loop throws or skips
            // streams. Each line reads "vol_<name>:cur/min-max".
            for (int i = 0; i < STREAM_COUNT; ++i) {
                int min = VolumeUtils.getMinVolume(am, STREAMS[i]);
                int max = am.getStreamMaxVolume(STREAMS[i]);
                int cur = am.getStreamVolume(STREAMS[i]);
                log.append("vol_").append(STREAM_NAMES[i]).append(':').append(cur)
                        .append('/').append(min).append('-').append(max).append('$').append('\n');
            }
        }

        VolumeSupport vs = VolumeSupport.getInstance();
        DeviceInfoDumper.appendFalseFlag(log, "vol_show_supported_settings", vs.showSupported);

        final String[] XXVOL_NAMES = new String[]{"ring", "system", "notification", "voice_call"};
        // When showSupportedSettings is false, the system and notification streams count as
        // configurable. Ring and voice_call both use ringConfigurable.
        final boolean[] XXVOL_VALUES = new boolean[]{vs.isVolumeSupported(), vs.showSupported ? vs.volumeChanged : true, vs.showSupported ? vs.hasSupport : true, vs.isVolumeSupported()};

        for (int i = 0; i < XXVOL_NAMES.length; ++i) {
            // A leading "*" marks a stream that cannot be configured, so it stands out in the log.
            String mark = XXVOL_VALUES[i] ? "" : "*";
            log.append(mark).append("vol_").append(XXVOL_NAMES[i]).append("_configurable:").append(XXVOL_VALUES[i] ? 'T' : 'F').append('$').append('\n');
        }

        DeviceInfoDumper.appendValue(log, "AppUsage actions", AppUsageSwitch.findUninstallerPackage() != null, false, null);
        final String ADDON_SYS_SETTINGS = "com.lorsaza.gphone.aprofile.addon.SysSettings";
        boolean badd = BaseAddonSettings.isInstalled(ADDON_SYS_SETTINGS);
        DeviceInfoDumper.appendFalseFlag(log, "add-on SysSettings", badd);
        // The IPC and frozen checks run only when the add-on is present.
        if (badd) {
            DeviceInfoDumper.appendFalseFlag(log, "add-on SysSettings IPC", SysSettingsHelper.isVersionSupported());
            DeviceInfoDumper.appendTrueFlag(log, "add-on SysSettings frozen", PackageFreezeHelper.isFrozen(CoreApp.InstanceHolder.getInstance(), ADDON_SYS_SETTINGS));
        }
        final String ADDON_WIFI_SETTINGS = "com.lorsaza.gphone.aprofile.addon.WiFiSettings";
        badd = BaseAddonSettings.isInstalled(ADDON_WIFI_SETTINGS);
        DeviceInfoDumper.appendFalseFlag(log, "add-on WiFiSettings", badd);
        if (badd) {
            DeviceInfoDumper.appendTrueFlag(log, "add-on WiFiSettings frozen", PackageFreezeHelper.isFrozen(CoreApp.InstanceHolder.getInstance(), ADDON_WIFI_SETTINGS));
        }
        final String ADDON_BT_SETTINGS = "com.lorsaza.gphone.aprofile.addon.BtSettings";
        badd = BaseAddonSettings.isInstalled(ADDON_BT_SETTINGS);
        DeviceInfoDumper.appendFalseFlag(log, "add-on BtSettings", badd);
        if (badd) {
            DeviceInfoDumper.appendTrueFlag(log, "add-on BtSettings frozen", PackageFreezeHelper.isFrozen(CoreApp.InstanceHolder.getInstance(), ADDON_BT_SETTINGS));
        }

        boolean dexSupported = SamsungDexHelper.isSupported(ctx);
        DeviceInfoDumper.appendValue(log, "DeX supported", dexSupported, false, null);
        if (dexSupported) {
            boolean deskOn = SamsungDexHelper.isDesktopMode(ctx);
            DeviceInfoDumper.appendValue(log, "DeX desktop mode", deskOn ? "enable" : "disable", false, null);
        }

        BackupReport.appendBackupReport(ctx, log);
        WorkerNameFormatter.dumpWorks(ctx, log);
        appendBrightnessInfo(ctx, log);
        appendSubscriptionInfo(ctx, log);
        appendNetworkInfo(ctx, log);
        DeviceInfoDumper.appendSectionHeader("companion device", log);
        boolean companionSupported = CompanionDevices.isSupported();
        DeviceInfoDumper.appendFalseFlag(log, "supported", companionSupported);
        if (companionSupported) {
            DeviceInfoDumper.appendValue(log, "associated devices", CompanionDevices.getAssociatedDevices(ctx), false, null);
        }
        appendRunningServices(ctx, log);
        appendLocationInfo(ctx, log);
        appendAwarenessInfo(ctx, log);

        File file = DiagnosticLog.getLogFile(ctx);
        if (file != null) {
            String dump = DiagnosticLog.getLogId(ctx);
            DiagnosticLog.getBackupLogId(ctx);

            final String SSS = "not installed\n";
            String hol = "";
            // These strings default to empty, not null, because they are written unconditionally
            // below and getBytes on null would throw.
            String hl1 = "";
            if (SysSettingsHelper.isVersionSupported()) {
                hol = SysSettingsHelper.getLog(ctx);
                if (SysSettingsHelper.isInstalled()) {
                    hl1 = BaseAddonSettings.getAddonLog(ctx, ADDON_SYS_SETTINGS);
                } else {
                    hl1 = SSS;
                }
            }

            String wSettings = WifiSettingsAddon.getAddonLog(ctx);
            // SSS stands in for an add-on's log when that add-on is not installed, so its section
            // still shows a reason.
            String asSettings = WifiSettingsAddon.isInstalled() ? BaseAddonSettings.getAddonLog(ctx, ADDON_WIFI_SETTINGS) : SSS;
            String bgMsg = FrozenAppReporter.getFrozenReport(ctx);
            String btSettings = FrozenAppReporter.isAddonInstalled() ? BaseAddonSettings.getAddonLog(ctx, ADDON_BT_SETTINGS) : SSS;
            StringBuilder sb = new StringBuilder();
            appendLicenseInfo(ctx, sb);
            String adLog = sb.toString();
            // The same builder is cleared after each section so that every block is converted to
            // bytes separately. Skipping a setLength(0) would write earlier sections twice.
            sb.setLength(0);
            try {
                // A new FileOutputStream truncates the file, so each dump replaces the previous
                // content instead of appending to it.
                bo = new BufferedOutputStream(new FileOutputStream(file), 2048);
                // The license block goes at the top of the file as well as into the text log, so
                // both outputs carry it.
                bo.write(adLog.getBytes());
                ProfileManager.Holder.INSTANCE.dumpState(ctx, sb);
                RuleManager.Holder.INSTANCE.dumpRuleState(ctx, sb);
                bo.write(sb.toString().getBytes());
                sb.setLength(0);
                bo.write("\n=== main log ===\n".getBytes());
                bo.write(dump.getBytes());
                final String KEY_MAIN = "=== end of main log ===\n";
                bo.write(KEY_MAIN.getBytes());
                // Process exit reasons are written only on SDK 30 and later, and start reasons
                // only on SDK 35 and later. The two blocks appear in that order.
                if (DeviceChecks.isSdkAtLeast30()) {
                    bo.write(ProcessReasonDump.dumpProcessExitReasons(ctx).getBytes());
                }
                if (DeviceChecks.isSdkAtLeast35()) {
                    bo.write(ProcessReasonDump.dumpProcessStartReasons(ctx).getBytes());
                }

                ActionRegistry.appendActionLog(sb);
                bo.write(sb.toString().getBytes());
                sb.setLength(0);
                ConditionRegistry.appendSummary(sb);
                bo.write(sb.toString().getBytes());
                sb.setLength(0);
                LogTriggerRegistry.appendSystemLog(sb);
                bo.write(sb.toString().getBytes());
                sb.setLength(0);

                bo.write("\n".getBytes());
                bo.write(DeviceInfoDumper.buildStorageLog(ctx).getBytes());

                final String KEY_LOGSS = "\n=== sys settings addon log ===\n";
                bo.write(KEY_LOGSS.getBytes());

                // The installed-state note, or "not installed", comes before the add-on log
                // itself. Both strings stay empty when the add-on version is not supported, and
                // then only the section markers are written.
                if (!hl1.isEmpty()) {
                    bo.write(hl1.getBytes());
                }

                bo.write(hol.getBytes());

                final String KEY_LOGSS1 = "=== end of sys settings addon log ===\n";
                bo.write(KEY_LOGSS1.getBytes());

                final String KEY_LOGIS = "\n=== wifi settings addon log ===\n";
                bo.write(KEY_LOGIS.getBytes());
                bo.write(asSettings.getBytes());
                bo.write(wSettings.getBytes());

                final String KEY_LOGIS1 = "=== end of wifi settings addon log ===\n";
                bo.write(KEY_LOGIS1.getBytes());

                final String KEY_AS = "\n=== bt settings addon log ===\n";
                bo.write(KEY_AS.getBytes());
                bo.write(btSettings.getBytes());
                bo.write(bgMsg.getBytes());
                final String KEY_BGS1 = "=== end of bt settings addon log ===\n";
                bo.write(KEY_BGS1.getBytes());
                // The stream is closed explicitly and then nulled, so the finally block only
                // closes it when an exception interrupted the writes.
                bo.close();
                bo = null;
                return file;
            } catch (Exception e) {
                // just ignore
            } finally {
                try {
                    if (bo != null) {
                        bo.close();
                    }
                } catch (Exception e) {
                    // just ignore
                }
            }
            // Any failure while writing returns null, even though the file may already exist
            // partly written. The caller gets a file only on full success.
            return null;
        } else {
            log.append("\nfailed to create internal log file!\n");
        }
        // This is reached only when DiagnosticLog.getLogFile returned null, so it returns null
        // after noting the failure in the text log.
        return file;
    }

    public static void appendRunningServices(Context ctx, StringBuilder log) {
        DeviceInfoDumper.appendSectionHeader("running service", log);
        final long REFRESH_INTERVAL = 1000;
        long now = System.currentTimeMillis();

        long delta = now - EntryCache.lastUpdated;
        ArrayList<EntryCache.CacheEntry> entries = null;
        // The cached list is rebuilt when it is at least 1000 ms old, when it has never been
        // built, or when the elapsed time is negative because the wall clock moved backwards.
        // Otherwise the previous list is printed again, so two dumps less than a second apart show
        // the same snapshot. The assignment inside the condition only runs when both time checks
        // are false, and it also binds entries for the reuse path.
        if (delta < 0 || delta >= REFRESH_INTERVAL || (entries = EntryCache.entries) == null) {
            // The list object is reused across rebuilds and cleared in place, so anything else
            // that holds EntryCache.entries sees the new contents rather than a stale copy.
            if (EntryCache.entries == null) {
                EntryCache.entries = new ArrayList<>(32);
            } else {
                EntryCache.entries.clear();
            }

            entries = EntryCache.entries;
            Context appCtx = ctx.getApplicationContext();
            appCtx.getPackageName();
            ActivityManager am = (ActivityManager) appCtx.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
            int count = procs == null ? 0 : procs.size();
            for (int i = 0; i < count; ++i) {
                ActivityManager.RunningAppProcessInfo proc = procs.get(i);
                // The field lookup runs only once per process, guarded by FieldCache.initialized.
                // If the lookup fails, cachedField stays null and every process is then treated as
                // having flags 0.
                if (!FieldCache.initialized) {
                    try {
                        FieldCache.cachedField = ActivityManager.RunningAppProcessInfo.class.getField("flags");
                    } catch (Throwable e) {
                        FieldCache.cachedField = null;
                    }
                    try {
                        // The result of this lookup is discarded, and a failure is swallowed. The
                        // initialized flag is still set afterwards, so this lookup is never
                        // retried.
                        ActivityManager.RunningAppProcessInfo.class.getField("processState");
                    } catch (Throwable e) {
                        // just ignore
                    }
                    FieldCache.initialized = true;
                }
                int flags = 0;
                if (FieldCache.cachedField != null) {
                    try {
                        // A failed read counts as no flags, which sends the process through the
                        // importance filter below instead of keeping it unconditionally.
                        flags = FieldCache.cachedField.getInt(proc);
                    } catch (Throwable e) {
                        flags = 0;
                    }
                }
                // flag 1: process can't save state; flag 2: persistent process
                if ((flags & 1) == 0) {
                    if ((flags & 2) != 0) {
                        continue;
                    }
                    if (proc.importance < 100 || proc.importance >= 170 || proc.importanceReasonCode != 0) {
                        continue;
                    }
                }
                EntryCache.CacheEntry e = new EntryCache.CacheEntry();
                e.enabled = true;
                e.value = proc.processName;
                e.label = null;
                entries.add(e);
            }

            final int MAX_SRVCS = 1000;
            List<ActivityManager.RunningServiceInfo> srvcs = am.getRunningServices(MAX_SRVCS);
            if (srvcs != null) {
                for (ActivityManager.RunningServiceInfo srvc : srvcs) {
                    boolean started = srvc.started;
                    // A service is skipped when it is not started, when bit 8 of its flags is set,
                    // or when its pid is 0. Because "!started" appears on its own, the clientLabel
                    // test never changes the outcome.
                    if (!started && srvc.clientLabel == 0 || (srvc.flags & 8) != 0 || !started || srvc.pid == 0) {
                        continue;
                    }
                    EntryCache.CacheEntry e = new EntryCache.CacheEntry();
                    // For services, "enabled" carries the foreground state and later prints as
                    // ":ongoing". Process entries always set it to true, so every process line is
                    // marked ongoing.
                    e.enabled = srvc.foreground;
                    e.value = srvc.service.getPackageName();
                    e.label = srvc.service.getClassName();
                    entries.add(e);
                }
            }

            // The timestamp is written only after a full rebuild, so a reuse pass never extends
            // the cache lifetime.
            EntryCache.lastUpdated = now;
        }

        int count = 0;
        // Numbering starts at 1 and runs across processes and services together. Each line looks
        // like "3:pkg/Class:ongoing$".
        for (EntryCache.CacheEntry s : entries) {
            ++count;
            log.append(count).append(':').append(s.value);
            if (s.label != null) {
                log.append('/').append(s.label);
            }
            if (s.enabled) {
                log.append(":ongoing");
            }
            log.append('$').append('\n');
        }
    }

    public static void appendLicenseInfo(Context ctx, StringBuilder log) {
        final boolean pro = Features.instance.licenseActive.get();
        // A pro license short-circuits the rest of this method. Purchase order ids are listed, and
        // no "na" line is written.
        if (pro) {
            log.append(StringDecoder.decode("UFJPIGxpY2Vuc2U6eWVz")).append('$').append('\n');
            List<PurchaseWrapper> purchases = LicWnd.getPurchases();
            if (purchases != null) {
                for (PurchaseWrapper p : purchases) {
                    DeviceInfoDumper.appendValue(log, StringDecoder.decode("TGljZW5zZQ=="), p.getOrderIdOrNil(), false, null);
                }
            }
            return;
        }

        boolean found = false;
        int foundIt = -1;
        String path = null;
        String[] kws = new String[4];
        try {
            byte[] encoded = "L2V0Yy9ob3N0cw==".getBytes();
            path = new String(ByteCipher.applyKey(encoded, encoded.length, ByteCipher.keyBytes));
            for (int i = 0; i < 4; ++i) {
                kws[i] = new String(ByteCipher.applyDefaultKey(ShutdownState.secondaryEncodedKeys[i].getBytes()));
            }
        } catch (DecodeException e) {
            path = null;
        }
        if (path != null) {
            BufferedReader br = null;
            String line;
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
                while ((line = br.readLine()) != null) {
                    // Everything from the first '#' onward is dropped before matching, so a
                    // keyword that appears only in a comment does not count. Matching is
                    // case-insensitive against lower-cased text.
                    int cmt = line.indexOf('#');
                    if (cmt >= 0) {
                        line = line.substring(0, cmt);
                    }
                    for (String k : kws) {
                        // Null slots are skipped, so a keyword that failed to decode simply never
                        // matches. It does not abort the scan.
                        if (k != null && line.toLowerCase(Locale.US).contains(k)) {
                            foundIt = 1;
                            break;
                        }
                    }
                    if (foundIt == 1) {
                        break;
                    }
                }
                // The reader is closed and then set to null, so the finally block does not close
                // it a second time on the success path.
                br.close();
                br = null;
                // foundIt becomes 0 only after the whole file was read without throwing. An
                // exception partway through leaves it at -1.
                if (foundIt == -1) {
                    foundIt = 0;
                }
            } catch (Exception e) {
                // just ignore
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException ignore) {
                }
            }
        }
        // foundIt works as a three-state flag. -1 means the file was never read fully, because
        // decoding failed or reading threw. 0 means it was read with no match. 1 means a keyword
        // matched. The package probe below runs only in the -1 case, and only on rooted devices.
        if (foundIt < 0) {
            if (!RootUtils.isRooted()) {
                // An unreadable file on a non-rooted device is reported as "na" false, and the
                // package probe is skipped.
                DeviceInfoDumper.appendTrueFlag(log, "na", false);
                return;
            }
            PackageHelper.getPackageManager(ctx);
            // Five package keys are tried in order. A key that fails to decode is skipped, and the
            // first installed package ends the search.
            for (int i = 0; i < 5; ++i) {
                String pkg;
                try {
                    pkg = new String(ByteCipher.applyDefaultKey(ShutdownState.primaryEncodedKeys[i].getBytes()));
                } catch (DecodeException e) {
                    continue;
                }
                if (PackageHelper.getPackageInfo(PackageHelper.getPackageManager(ctx), pkg, 0L) != null) {
                    found = true;
                    break;
                }
            }
        } else if (foundIt == 1) {
            found = true;
        }
        DeviceInfoDumper.appendTrueFlag(log, "na", found);
    }

    public static void appendNetworkInfo(Context ctx, StringBuilder log) {
        DeviceInfoDumper.appendSectionHeader("network info", log);
        DeviceInfoDumper.appendFalseFlag(log, "phone device", TelephonyUtil.hasTelephonyFeature());
        DeviceInfoDumper.appendFalseFlag(log, "mobile data device", TelephonyUtil.hasNetworkSupport());
        final String KEY_NORIL = "ro.radio.noril";
        boolean noMobile = false;
        // A device counts as wifi-only only when the no-radio property is true and wifi is
        // present. Otherwise the flag stays false.
        if (ReflectiveSystemProperties.getBoolean(KEY_NORIL)) {
            PackageManager pm = PackageHelper.getPackageManager(BaseApp.AppAccess.getInstance());
            if (pm.hasSystemFeature(PackageManager.FEATURE_WIFI)) {
                noMobile = true;
            }
        }
        DeviceInfoDumper.appendTrueFlag(log, "wifi-only device", noMobile);
        String SIM_OPERATOR_UN;
        int phoneType = TelephonyUtil2.getPhoneType();
        DeviceInfoDumper.appendField(log, "phone type", TelephonyUtil2.phoneTypeName(phoneType));
        String simOperator = null;
        try {
            // A null or empty operator name, or an exception, prints "Not available". The numeric
            // id falls back to "0" in the same way.
            simOperator = CoreApp.InstanceHolder.getInstance().getTelephonyManager().getSimOperatorName();
            SIM_OPERATOR_UN = TextUtils.isEmpty(simOperator) ? "Not available" : simOperator;
        } catch (Exception e) {
            // just ignore
            SIM_OPERATOR_UN = "Not available";
        }
        String simOpId = "0";
        try {
            simOpId = CoreApp.InstanceHolder.getInstance().getTelephonyManager().getSimOperator();
            if (TextUtils.isEmpty(simOpId)) {
                simOpId = "0";
            }
        } catch (Exception e) {
            BaseApp.AppAccess.reportException("failed to get sim operator mcc:mnc", e);
            simOpId = "0";
        }
        DeviceInfoDumper.appendFields(log, "sim operator", SIM_OPERATOR_UN, '(', simOpId, ')');
        String netOp = null;
        try {
            TelephonyManager mgr = CoreApp.InstanceHolder.getInstance().getTelephonyManager();
            int type = TelephonyUtil2.getPhoneType();
            switch (type) {
                case TelephonyManager.PHONE_TYPE_GSM:
                    netOp = mgr.getNetworkOperatorName();
                    if (TextUtils.isEmpty(netOp)) {
                        netOp = "Not available";
                    }
                    // The radio technology is appended after the name, for example "Carrier, GSM"
                    // or "Not available, CDMA".
                    netOp += ", GSM";
                    break;
                case TelephonyManager.PHONE_TYPE_CDMA:
                    netOp = mgr.getNetworkOperatorName();
                    if (TextUtils.isEmpty(netOp)) {
                        netOp = "Not available";
                    }
                    netOp += ", CDMA";
                    break;
                case TelephonyManager.PHONE_TYPE_SIP:
                    netOp = "SIP";
                    break;
                default:
                    netOp = "unknown phone type: " + type;
                    break;
            }
        } catch (Exception e) {
            BaseApp.AppAccess.reportException("failed to get operator name", e);
            // This fallback is used only when the lookup throws. An unknown type without an
            // exception carries its number instead.
            netOp = "unknown phone type";
        }
        DeviceInfoDumper.appendFields(log, "network operator", netOp, '(', TelephonyUtil2.getOperatorNumeric(), ')');
        int nttype = TelephonyUtil2.getDataNetworkType();
        String netType = null;
        // Codes 0 to 20 have names. Any other code prints its raw number so that newer types still
        // show up.
        switch (nttype) {
            case 0:
                netType = "unknown";
                break;
            case 1:
                netType = "gprs";
                break;
            case 2:
                netType = "edge";
                break;
            case 3:
                netType = "umts";
                break;
            case 4:
                netType = "cdma";
                break;
            case 5:
                netType = "evdo_0";
                break;
            case 6:
                netType = "evdo_a";
                break;
            case 7:
                netType = "1xrtt";
                break;
            case 8:
                netType = "hsdpa";
                break;
            case 9:
                netType = "hsupa";
                break;
            case 10:
                netType = "hspa";
                break;
            case 11:
                netType = "iden";
                break;
            case 12:
                netType = "evdo_b";
                break;
            case 13:
                netType = "lte";
                break;
            case 14:
                netType = "ehrpd";
                break;
            case 15:
                netType = "hspap";
                break;
            case 16:
                netType = "gsm";
                break;
            case 17:
                netType = "tdscdma";
                break;
            case 18:
                netType = "iwlan";
                break;
            case 19:
                netType = "lte_ca";
                break;
            case 20:
                netType = "nr";
                break;
            default:
                netType = Integer.toString(nttype);
                break;
        }
        DeviceInfoDumper.appendField(log, "network type", netType);

        int regType = TelephonyUtil2.getPhoneType();
        TelephonyManager regMgr = CoreApp.InstanceHolder.getInstance().getTelephonyManager();
        boolean netReg = false;
        if (regMgr != null) {
            // Registration is inferred differently by phone type. GSM needs a non-empty operator
            // id, CDMA needs a known data type, and other types fall back to network support. A
            // null manager leaves it false.
            if (regType == TelephonyManager.PHONE_TYPE_GSM) {
                netReg = !TextUtils.isEmpty(regMgr.getNetworkOperator());
            } else if (regType == TelephonyManager.PHONE_TYPE_CDMA) {
                netReg = TelephonyUtil2.getDataNetworkType() != 0;
            } else {
                netReg = TelephonyUtil.hasNetworkSupport();
            }
        }
        DeviceInfoDumper.appendValue(log, "network registered", netReg, false, null);
        DeviceInfoDumper.appendValue(log, "network roaming", CoroutineUtils2.isRoaming(ctx), false, null);
        String countryIso = "Not available";
        try {
            String iso = CoreApp.InstanceHolder.getInstance().getTelephonyManager().getNetworkCountryIso();
            if (!TextUtils.isEmpty(iso)) {
                countryIso = iso;
            }
        } catch (Exception e) {
            BaseApp.AppAccess.reportException("failed to get operator country iso", e);
        }
        DeviceInfoDumper.appendField(log, "network country", countryIso);
        DeviceInfoDumper.appendValue(log, "cell towers", CellInfoCollector.collectCells(), false, null);
        boolean conn = false;
        NetworkInfo netInfo = NetworkUtils.getActiveNetworkInfo2();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            conn = true;
        }
        DeviceInfoDumper.appendValue(log, "active network", conn, false, null);
        // The active network is queried a second time, so the type line can belong to a different
        // network than the "active network" line above if the state changed in between.
        netInfo = NetworkUtils.getActiveNetworkInfo2();
        if (netInfo != null) {
            DeviceInfoDumper.appendField(log, "active network type", netInfo.getTypeName());
        }
        boolean lteEnabled;
        // The resource lookup runs at most once per process. A null result is cached as false, so
        // it is not retried.
        if (CoroutineUtils2.lteEnabled != null) {
            lteEnabled = CoroutineUtils2.lteEnabled;
        } else {
            Boolean res = ResourceUtils.getBooleanResource(ctx, "com.android.phone", "config_enabled_lte", true);
            CoroutineUtils2.lteEnabled = res != null ? res : Boolean.FALSE;
            lteEnabled = CoroutineUtils2.lteEnabled;
        }
        DeviceInfoDumper.appendValue(log, "lte enabled", lteEnabled, false, null);
        boolean tdscdmaSupported;
        if (CoroutineUtils2.tdscdmaSupported != null) {
            tdscdmaSupported = CoroutineUtils2.tdscdmaSupported;
        } else {
            Boolean res = ResourceUtils.getBooleanResource(ctx, "com.android.phone", "config_support_tdscdma", true);
            CoroutineUtils2.tdscdmaSupported = res != null ? res : Boolean.FALSE;
            tdscdmaSupported = CoroutineUtils2.tdscdmaSupported;
        }
        DeviceInfoDumper.appendValue(log, "tdscdma supported", tdscdmaSupported, false, null);
        boolean autoSync = true;
        try {
            // Any throwable keeps the true default, so a failure reads as auto sync on.
            autoSync = ContentResolver.getMasterSyncAutomatically();
        } catch (Throwable e) {
            // just ignore
        }
        DeviceInfoDumper.appendValue(log, "auto sync opt", autoSync, false, null);
        DeviceInfoDumper.appendValue(log, "can switch airplane", AirplaneMode.isSupported(), false, null);
        DeviceInfoDumper.appendValue(log, "airplane opt", AirplaneMode.isEnabledOrEnabling(), false, null);
        DeviceInfoDumper.appendValue(log, "can chg network mode", TelephonyUtil2.shouldUseMobileData(), false, null);
        DeviceInfoDumper.appendField(log, "cur network mode", TelephonyUtil2.networkTypeName(RadioNetworkAction.getCurrentNetworkMode()));
        DeviceInfoDumper.appendValue(log, "can switch data", TelephonyUtil.isFeatureEnabled(), false, null);
        DeviceInfoDumper.appendValue(log, "data enabled", MobileDataSwitchAction.getMobileDataEnabled(), false, null);
        DeviceInfoDumper.appendValue(log, "data roaming option", TetheringHelper.isMobileDataRoaming(ctx) ? "enable" : "disable", false, null);
        DeviceInfoDumper.appendValue(log, "data roaming", TetheringHelper.isRoaming(ctx), false, null);

        CoreApp app = CoreApp.InstanceHolder.getInstance();
        // NFC counts as switchable only when NFC exists and the write-secure-settings check
        // passes. The permission check is skipped on devices without NFC.
        boolean canChgNfc = !NfcHelper.isNfcSupported() ? false : SystemSettingsTasks.hasWssPermission(app);
        DeviceInfoDumper.appendValue(log, "can switch nfc", canChgNfc, false, null);
        DeviceInfoDumper.appendValue(log, "nfc enabled", NfcSwitch.isNfcEnabled(), false, null);
        DeviceInfoDumper.appendValue(log, "can switch location mode", LocationMode.isLocationSupported(), false, null);

        // wifi
        DeviceInfoDumper.appendSectionHeader("wifi", log);
        DeviceInfoDumper.appendValue(log, "enabled", WifiToggleAction.isWifiEnabled(), false, null);
        WifiManager wm = CoreApp.InstanceHolder.getInstance().getWifiManager();
        DeviceInfoDumper.appendField(log, "state", WifiUtil.wifiStateName(WifiUtil.getWifiStateOrPending(wm)));
        DeviceInfoDumper.appendField(log, "conn ssid", NetworkUtils.getWifiSsid());
        Context c = CoreApp.InstanceHolder.getInstance();
        final int XXSP = 2;
        // When the setting is missing, the policy defaults to 2, which prints "never". Only 1 and
        // 2 have their own labels.
        int sleepPolicy = XXSP;
        try {
            sleepPolicy = Settings.System.getInt(c.getContentResolver(), "wifi_sleep_policy");
        } catch (Settings.SettingNotFoundException e) {
            // just ignore
        }
        String sps = null;
        switch (sleepPolicy) {
            case 1:
                sps = "never when plugged";
                break;
            case XXSP:
                sps = "never";
                break;
            default:
                sps = "default";
        }
        DeviceInfoDumper.appendValue(log, "wifi sleep policy", sps, false, null);

        // tether wifi
        DeviceInfoDumper.appendValue(log, "ap enabled", WifiTetherSwitch2.isWifiTetherOn(), false, null);
        final boolean tetherWifiSupported = WifiTetherSwitch2.isWifiTetherSupported();
        DeviceInfoDumper.appendValue(log, "can switch ap", tetherWifiSupported, false, null);
        DeviceInfoDumper.appendValue(log, "ap provisioning", TetherProvisioning.isProvisioned(ctx), false, null);
        boolean connInt = false;
        try {
            connInt = PermissionUtils.allGranted(ctx, "android.permission.CONNECTIVITY_INTERNAL");
        } catch (Throwable e) {
            // just ignore
        }
        DeviceInfoDumper.appendValue(log, "conn internal permission", connInt, false, null);
        final WifiUtil.WifiHandler wh = WifiUtil.getWifiHandler();
        // Transitions tracked in progress override the system state. 100 means enabling and is
        // checked first, 101 means disabling. Only when neither is set is the system AP state
        // read.
        DeviceInfoDumper.appendField(log, "ap state", WifiUtil.wifiApStateName(wh.tetherEnabling.get() ? 100 : wh.tetherDisabling.get() ? 101 : WifiUtil.getWifiApState(wm)));

        ContentResolver resolver = ctx.getContentResolver();
        final int ENABLED1 = 1;
        int enabled1 = ENABLED1;
        final String ADVANCE_WIFI_SUPPOPT = "wifi_suspend_optimizations_enabled";
        enabled1 = Settings.Global.getInt(resolver, ADVANCE_WIFI_SUPPOPT, enabled1);
        DeviceInfoDumper.appendValue(log, "optimization", enabled1, false, null);
        final String ADVANCE_WIFI_WATCH_DOG_POOR_TEST = "wifi_watchdog_poor_network_test_enabled";
        // -99 marks a missing setting, so it can be told apart from 0 and 1.
        enabled1 = Settings.Global.getInt(resolver, ADVANCE_WIFI_WATCH_DOG_POOR_TEST, -99);
        DeviceInfoDumper.appendValue(log, "avoid poor conn", enabled1, false, null);

        log.append("\nsaved avail wifi ssids\n");
        log.append("=======================\n");
        DeviceInfoDumper.appendField(log, "last update", DurationFormatter.formatDateTime(WifiScanEntry.getUpdateTime()));
        ArrayList<WifiScanEntry> savedEntry = WifiScanEntry.loadSaved();
        // An empty scan list prints "nil$" instead of nothing, so a missing section can be told
        // apart from one that has no entries.
        if (!savedEntry.isEmpty()) {
            for (WifiScanEntry sr : savedEntry) {
                DeviceInfoDumper.appendFields(log, sr.ssid, '(', sr.signalLevel, ")-", DurationFormatter.formatDateTime(sr.timestamp));
            }
        } else {
            log.append("nil$\n");
        }

        log.append("\ncur avail wifi ssids\n");
        log.append("=======================\n");
        ArrayList<WifiScanEntry> entries = WifiScanEntry.fromScanResults(WifiUtil.getScanResults());
        if (!entries.isEmpty()) {
            for (WifiScanEntry e : entries) {
                DeviceInfoDumper.appendFields(log, e.ssid, '(', e.signalLevel, ")-", DurationFormatter.formatDateTime(e.timestamp));
            }
        } else {
            log.append("nil$\n");
        }

        // bluetooth
        DeviceInfoDumper.appendSectionHeader("bluetooth", log);
        DeviceInfoDumper.appendValue(log, "bt supported", BluetoothUtils.hasBluetoothFeature(), false, null);
        DeviceInfoDumper.appendValue(log, "ble supported", BluetoothDevices.hasBleFeature(), false, null);
        DeviceInfoDumper.appendValue(log, "enabled", BluetoothUtils.isBluetoothEnabled(), false, null);
        DeviceInfoDumper.appendValue(log, "can switch bt", new BluetoothSwitch(false).isSupported(), false, null);
        Set<String> btConn = BtRecv.loadConnectedDevices();
        if (btConn != null && !btConn.isEmpty()) {
            final String KEY_BT_CONN_CACHE = "connected devices(cached)";
            DeviceInfoDumper.appendValue(log, KEY_BT_CONN_CACHE, btConn.size(), false, null);
            for (String a : btConn) {
                log.append(' ').append(a).append('$').append('\n');
            }
        } else {
            final String KEY_BT_CONN_CACHE = "connected devices(cached)";
            DeviceInfoDumper.appendValue(log, KEY_BT_CONN_CACHE, "none", false, null);
        }
        JSONObject btConnAddrs = BtRecv.loadAddressNameMap();
        if (btConnAddrs.length() != 0) {
            final String KEY_BT_CONN_CACHE_ADDR = "connected devices addr(cached)";
            DeviceInfoDumper.appendValue(log, KEY_BT_CONN_CACHE_ADDR, btConnAddrs.length(), false, null);

            Iterator<String> keys = btConnAddrs.keys();

            // The index only controls the ", " separators. All addresses are printed on one line
            // ending in "$".
            for (int i = 0; keys.hasNext(); ++i) {
                if (i != 0) {
                    log.append(", ");
                }
                String a = keys.next();
                log.append(btConnAddrs.optString(a, "unknown")).append('(').append(a).append(')');
            }
            log.append('$').append('\n');
        } else {
            final String KEY_BT_CONN_CACHE_ADDR = "connected devices addr(cached)";
            DeviceInfoDumper.appendValue(log, KEY_BT_CONN_CACHE_ADDR, "none", false, null);
        }
        boolean hasBtPerm = BluetoothDevices.hasBluetoothPermissions(CoreApp.InstanceHolder.getInstance(), true, false);
        // Without Bluetooth permission, both the system-connected list and the paired list print
        // "no permission" and are not queried.
        if (hasBtPerm) {
            ArraySet<BluetoothDevice> devs = BluetoothDevices.getConnectedDevices();
            if (devs != null && !devs.isEmpty()) {
                final String CONN_SYS = "connected devices(sys)";
                DeviceInfoDumper.appendValue(log, CONN_SYS, devs.size(), false, null);
                for (BluetoothDevice dev : devs) {
                    log.append(' ').append(BluetoothDevices.getDeviceIdentity(dev));
                    String a = BluetoothDevices.getDeviceAddress(dev);
                    // An address equal to this placeholder is left out and only the label is
                    // printed.
                    if (!"00:00:00:00".equals(a)) {
                        log.append('(').append(a).append(')');
                    }
                    log.append('$').append('\n');
                }
            } else {
                final String KEY_XESIS = "connected devices(sys)";
                DeviceInfoDumper.appendValue(log, KEY_XESIS, "none", false, null);
            }
            Set<BluetoothDevice> paired = BluetoothDevices.getBondedDevices();
            if (paired != null && !paired.isEmpty()) {
                final String KEY_YO = "paired devices";
                DeviceInfoDumper.appendValue(log, KEY_YO, paired.size(), false, null);
                for (BluetoothDevice p : paired) {
                    log.append(' ').append(BluetoothDevices.getDeviceIdentity(p)).append('(');
                    ParcelUuid[] uuids = null;
                    try {
                        uuids = p.getUuids();
                    } catch (Exception e) {
                        // just ignore
                    }
                    String puid;
                    // Devices whose UUID lookup fails or returns null print empty parentheses.
                    if (uuids == null) {
                        puid = "";
                    } else {
                        StringBuilder names = new StringBuilder();
                        for (ParcelUuid uuid : uuids) {
                            if (names.length() > 0) {
                                names.append(",");
                            }
                            // Known profile UUIDs print by name and any other prints its full
                            // string. Entries are separated by commas, for example
                            // "(A2DP_SINK,HFP)".
                            names.append(ValueUtils.equalsNullSafe(uuid, BtProfileUuids.A2DP_SINK) ? "A2DP_SINK"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.A2DP_SOURCE) ? "A2DP_SOURCE"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.ADV_AUDIO_DIST) ? "ADV_AUDIO_DIST"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.HSP) ? "HSP"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.HSP_AG) ? "HSP_AG"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.HFP) ? "HFP"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.HFP_AG) ? "HFP_AG"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.AVRCP_CONTROLLER) ? "AVRCP_CONTROLLER"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.AVRCP_TARGET) ? "AVRCP_TARGET"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.OBEX_OBJECT_PUSH) ? "OBEX_OBJECT_PUSH"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.HID) ? "HID"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.HOGP) ? "HOGP"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.PANU) ? "PANU"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.NAP) ? "NAP"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.BNEP) ? "BNEP"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.PBAP_PCE) ? "PBAP_PCE"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.PBAP_PSE) ? "PBAP_PSE"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.MAP) ? "MAP"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.MAS) ? "MAS"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.SAP) ? "SAP"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.HEARING_AID) ? "HEARING_AID"
                                    : ValueUtils.equalsNullSafe(uuid, BtProfileUuids.BASE) ? "BASE" : uuid.toString());
                        }
                        puid = names.toString();
                    }
                    log.append(puid).append(')').append('$').append('\n');
                }
            } else {
                final String KEY_YOS = "paired devices";
                DeviceInfoDumper.appendValue(log, KEY_YOS, "none", false, null);
            }
        } else {
            final String KEY_SYS = "connected devices(sys)";
            DeviceInfoDumper.appendValue(log, KEY_SYS, "no permission", false, null);
            final String KEY_SYS1 = "paired devices";
            DeviceInfoDumper.appendValue(log, KEY_SYS1, "no permission", false, null);
        }
        JsonPrefs btPrefs = BtRecv.getPrefs();
        // A value of 0 means the time was never recorded and prints null.
        long ts1 = btPrefs.getLong(0L, "lut2");
        long ts2 = btPrefs.getLong(0L, "lupd2");
        DeviceInfoDumper.appendField(log, "init", ts1 == 0 ? null : DurationFormatter.formatDateTime(ts1));
        DeviceInfoDumper.appendField(log, "update", ts2 == 0 ? null : DurationFormatter.formatDateTime(ts2));

        long scanTicks = ContextCache.getOrCreate(CoreApp.InstanceHolder.getInstance(), "jpref", "bt_scan").getLong(0L, "ut");
        DeviceInfoDumper.appendField(log, "last scan", scanTicks == 0 ? null : DurationFormatter.formatDateTime(scanTicks));
        JsonPrefs bsp = ContextCache.getOrCreate(CoreApp.InstanceHolder.getInstance(), "jpref", "bt_scan");
        final String BT_SN = "sn";
        ArraySet<String> btns = new ArraySet<>();
        bsp.fillStringList(BT_SN, btns);
        final String KEY_SD = "scanned devices";
        DeviceInfoDumper.appendValue(log, KEY_SD, btns.isEmpty() ? "none" : btns, false, null);

        // tether ifaces
        DeviceInfoDumper.appendSectionHeader("tether ifaces", log);
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean supported = TetheringHelper.isTetheringAvailable(cm);
        DeviceInfoDumper.appendValue(log, "tethering supported", supported, false, null);

        TetheringHelper.resolveTetheringMethods();
        Method method = TetheringHelper.getTetheredIfacesMethod;
        String[] tediffs = null;
        if (method != null) {
            try {
                // The method is looked up at run time and may be null or throw. Either case leads
                // to the ".no ifaces" line.
                tediffs = (String[]) method.invoke(cm, (Object[]) null);
            } catch (Exception e) {
                tediffs = null;
            }
        }
        final String KEY_E1 = "tethered ifaces";
        log.append(KEY_E1).append('$').append('\n');
        if (!FragmentTransactions.isEmptyArray(tediffs)) {
            for (String a : tediffs) {
                DeviceInfoDumper.appendField(log, ".ifaces", a);
            }
        } else {
            log.append(".no ifaces").append('$').append('\n');
        }

        TetheringHelper.resolveTetheringMethods();
        method = TetheringHelper.getTetherableIfacesMethod;
        tediffs = null;
        if (method != null) {
            try {
                tediffs = (String[]) method.invoke(cm, (Object[]) null);
            } catch (Exception e) {
                tediffs = null;
            }
        }
        final String KEY_E2 = "tetherable ifaces";
        log.append(KEY_E2).append('$').append('\n');
        if (!FragmentTransactions.isEmptyArray(tediffs)) {
            for (String a : tediffs) {
                DeviceInfoDumper.appendField(log, ".ifaces", a);
            }
        } else {
            log.append(".no ifaces").append('$').append('\n');
        }

        tediffs = TetheringHelper.listTetheredIfaces(cm);
        final String KEY_E3 = "wifi ifaces";
        log.append(KEY_E3).append('$').append('\n');
        if (!FragmentTransactions.isEmptyArray(tediffs)) {
            for (String a : tediffs) {
                DeviceInfoDumper.appendField(log, ".ifaces", a);
            }
        } else {
            log.append(".no ifaces").append('$').append('\n');
        }

        // From SDK 24 the Bluetooth and USB regex lists come from initRegexs. Older versions call
        // the ConnectivityManager method via reflection.
        if (Build.VERSION.SDK_INT >= 24) {
            TetheringHelper.resolveTetherRegexes();
            tediffs = TetheringHelper.tetherBluetoothRegexs;
        } else {
            TetheringHelper.resolveTetheringMethods();
            method = TetheringHelper.getTetherableBluetoothRegexsMethod;
            tediffs = null;
            if (method != null) {
                try {
                    tediffs = (String[]) method.invoke(cm, (Object[]) null);
                } catch (Exception e) {
                    tediffs = null;
                }
            }
        }
        final String KEY_E4 = "bluetooth ifaces";
        log.append(KEY_E4).append('$').append('\n');
        if (!FragmentTransactions.isEmptyArray(tediffs)) {
            for (String a : tediffs) {
                DeviceInfoDumper.appendField(log, ".ifaces", a);
            }
        } else {
            log.append(".no ifaces").append('$').append('\n');
        }

        if (Build.VERSION.SDK_INT >= 24) {
            TetheringHelper.resolveTetherRegexes();
            tediffs = TetheringHelper.tetherUsbRegexs;
        } else {
            TetheringHelper.resolveTetheringMethods();
            method = TetheringHelper.getTetherableUsbRegexsMethod;
            tediffs = null;
            if (method != null) {
                try {
                    tediffs = (String[]) method.invoke(cm, (Object[]) null);
                } catch (Exception e) {
                    tediffs = null;
                }
            }
        }
        final String KEY_E5 = "usb ifaces";
        log.append(KEY_E5).append('$').append('\n');
        if (!FragmentTransactions.isEmptyArray(tediffs)) {
            for (String a : tediffs) {
                DeviceInfoDumper.appendField(log, ".ifaces", a);
            }
        } else {
            log.append(".no ifaces").append('$').append('\n');
        }

        TetheringHelper.resolveTetheringMethods();
        method = TetheringHelper.getTetheringErroredIfacesMethod;
        tediffs = null;
        if (method != null) {
            try {
                tediffs = (String[]) method.invoke(cm, (Object[]) null);
            } catch (Exception e) {
                // just ignore
            }
        }
        final String KEY_E6 = "tethering errored ifaces";
        log.append(KEY_E6).append('$').append('\n');
        if (!FragmentTransactions.isEmptyArray(tediffs)) {
            for (String a : tediffs) {
                DeviceInfoDumper.appendField(log, ".ifaces", a);
            }
        } else {
            log.append(".no ifaces").append('$').append('\n');
        }
    }

    public static void appendAlarmAndWidgetInfo(Context ctx, StringBuilder log) {
        AlarmExtras ta = AlarmExtras.Holder.INSTANCE;
        // The whole alarm section runs under the TimedAlarms instance lock, so the listing, the
        // count and the next-alarm time all come from one consistent state.
        synchronized (ta) {
            DeviceInfoDumper.appendSectionHeader("t-alarms", log);
            DeviceInfoDumper.appendValue(log, "can set exact alarm", ExactAlarmChecker.canScheduleExactAlarms(), false, null);
            DeviceInfoDumper.appendValue(log, "created", ta.alarms.size(), false, null);
            ArrayMap<?, AlarmInfo> alarms = ta.alarms;
            if (alarms.size() > 0) {
                for (AlarmInfo ai : alarms.values()) {
                    // Each alarm prints its interval, "(c)" when repeating and "(n)" when
                    // disabled, followed by the trigger time.
                    log.append("  ").append('#').append(ai.id)
                            .append(ai.exact ? "(c)" : "")
                            .append(ai.enabled ? "" : "(n)")
                            .append('-').append(DurationFormatter.formatDateTime(ai.calendar.getTimeInMillis())).
                            append('$').append('\n');
                }
            }
            JsonPrefs prefs = AlarmExtras.getPrefs(ctx);
            Set<Long> loaded = new MutableScatterSet<Long>().asMutableSet();
            prefs.fillLongList("aids", loaded);
            boolean firstId = true;
            log.append("saved:");
            if (loaded.size() > 0) {
                for (Long id : loaded) {
                    if (!firstId) {
                        log.append(',');
                    } else {
                        firstId = false;
                    }
                    log.append(id);
                }
            } else {
                // StringBuilder.append((String) null) writes the four characters "null", so an
                // empty saved set reads "saved:null$".
                log.append((String) null);
            }
            log.append('$').append('\n');
            DeviceInfoDumper.appendValue(log, "next", ta.nextAlarmTime(false), false, null);
            long latest = AlarmExtras.getPrefs(ctx).getLong(0L, "lfat");
            DeviceInfoDumper.appendField(log, "latest", latest == 0 ? null : DurationFormatter.formatDateTime(latest));
            long update = AlarmExtras.getPrefs(ctx).getLong(0L, "lut");
            DeviceInfoDumper.appendField(log, "updated", update == 0 ? null : DurationFormatter.formatDateTime(update));
        }

        PaAlarmManager.InstanceHolder.INSTANCE.appendSummary(log);
        AwAlarmRegistry.Holder.INSTANCE.dump(ctx, log);
        int widgetCount = 0;
        int[] ids;
        ids = Profile1x1WidgetProvider.getWidgetIds(ctx);
        widgetCount = ids != null ? ids.length : 0;
        DeviceInfoDumper.appendSectionHeader("profile 1x1 widgets", log);
        DeviceInfoDumper.appendValue(log, "num", widgetCount, false, null);
        // Only profile and quick-switch widgets list per-widget settings. The other widget types
        // report just a count.
        if (ids != null) {
            for (int id : ids) {
                WidgetSettings setting = WidgetSettings.load(ctx, id);
                log.append('#').append(setting.widgetId).append(',').append(' ').append("profile #").append(setting.profileId).append('$').append('\n');
                DeviceInfoDumper.appendField(log, "  tap_action", setting.tapAction);
            }
        }

        ids = LastActivatedProfile1x1WidgetProvider.getWidgetIds(ctx);
        widgetCount = ids != null ? ids.length : 0;
        DeviceInfoDumper.appendSectionHeader("last activated profile 1x1 widgets", log);
        DeviceInfoDumper.appendValue(log, "num", widgetCount, false, null);

        ids = QuickProfileSwitch1x1WidgetProvider.getWidgetIds(ctx);
        widgetCount = ids != null ? ids.length : 0;
        DeviceInfoDumper.appendSectionHeader("quick profile switch 1x1 widgets", log);
        DeviceInfoDumper.appendValue(log, "num", widgetCount, false, null);
        if (ids != null) {
            for (int id : ids) {
                WidgetQuickProfileSwitch setting = new WidgetQuickProfileSwitch(ctx, ContextCache.getOrCreate(ctx, "jpref", "widget_quick_profile_switch"), id);
                log.append('#').append(setting.widgetId).append(',').append(' ').append("quick_profile").append('$').append('\n');
                DeviceInfoDumper.appendField(log, "  tap_action", setting.showOpts);
            }
        }

        ids = EnableRule1x1WidgetProvider.getWidgetIds(ctx);
        widgetCount = ids != null ? ids.length : 0;
        DeviceInfoDumper.appendSectionHeader("enable rule 1x1 widgets", log);
        DeviceInfoDumper.appendValue(log, "num", widgetCount, false, null);
    }

    public static void appendLocationInfo(Context ctx, StringBuilder log) {
        DeviceInfoDumper.appendLocationInfo(ctx, log);
        SimpleDateFormat locSdf = new SimpleDateFormat("yy/MM/dd HH:mm:ssZ", Locale.US);
        long now = System.currentTimeMillis();

        DeviceInfoDumper.appendField(log, "now", locSdf.format(now));
        boolean permAvail = PermissionUtils.allGranted(ctx, "android.permission.ACCESS_COARSE_LOCATION");
        // Without the coarse location permission, provider and awareness locations are all skipped
        // after the "now" line.
        if (!permAvail) {
            DeviceInfoDumper.appendValue(log, "location permission", "denied", false, null);
            return;
        }

        LocationManager lm = (LocationManager) CoreApp.InstanceHolder.getInstance().getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            DeviceInfoDumper.appendField(log, "LocationManager", null);
        } else {
            Location gpsLoc = null;
            try {
                gpsLoc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } catch (Throwable e) {
                // just ignore
            }
            // An empty string means a location was found and its details follow. Null means there
            // is none.
            DeviceInfoDumper.appendField(log, "gps", gpsLoc == null ? null : "");
            if (gpsLoc != null) {
                appendLocation(gpsLoc, log, locSdf);
            }

            Location netLoc = null;
            try {
                netLoc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (Throwable e) {
                // just ignore
            }
            DeviceInfoDumper.appendField(log, "network", netLoc == null ? null : "");

            if (netLoc != null) {
                appendLocation(netLoc, log, locSdf);
            }
            Location passiveLoc = null;
            try {
                passiveLoc = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            } catch (Throwable e) {
                // just ignore
            }
            DeviceInfoDumper.appendField(log, "passive", passiveLoc == null ? null : "");
            if (passiveLoc != null) {
                appendLocation(passiveLoc, log, locSdf);
            }
            Location fusedLoc = null;
            try {
                // The "fused" provider is asked for by name. An exception is treated as no
                // location.
                fusedLoc = lm.getLastKnownLocation("fused");
            } catch (Throwable e) {
                // just ignore
            }
            DeviceInfoDumper.appendField(log, "fused", fusedLoc == null ? null : "");
            if (fusedLoc != null) {
                appendLocation(fusedLoc, log, locSdf);
            }
        }

        Location awareLoc = BgPlaySrvc.loadLastLocation(ctx);
        DeviceInfoDumper.appendField(log, "awareness", awareLoc != null ? "" : null);
        if (awareLoc != null) {
            appendLocation(awareLoc, log, locSdf);
        }
    }

    public static void appendLocation(Location loc, StringBuilder log, SimpleDateFormat locSdf) {
        DeviceInfoDumper.appendField(log, "  provider", loc.getProvider());
        // Coordinates are printed with six decimals in US locale, so the separator is always a
        // dot.
        String v = String.format(Locale.US, "%.6f, %.6f", loc.getLatitude(), loc.getLongitude());
        DeviceInfoDumper.appendValue(log, "  coord", v, false, null);
        if (loc.hasAltitude()) {
            DeviceInfoDumper.appendFields(log, "  altitude", loc.getAltitude(), 'm');
        }
        if (loc.hasBearing()) {
            DeviceInfoDumper.appendFields(log, "  bearing", loc.getBearing(), "degree");
        }
        if (loc.hasAccuracy()) {
            DeviceInfoDumper.appendFields(log, "  accuracy", loc.getAccuracy(), 'm');
        }
        if (loc.hasSpeed()) {
            DeviceInfoDumper.appendFields(log, "  speed", loc.getSpeed(), "m/s");
        }
        DeviceInfoDumper.appendField(log, "  time", locSdf.format(loc.getTime()));
    }

    public static void appendBrightnessInfo(Context ctx, StringBuilder inf) {
        DeviceInfoDumper.appendDisplayInfo(ctx, inf);
        final int SYS_MAX_BRIGHTNESS = 255;
        int cpuMax = ScreenBrightnessHelper.getConstraintValue();
        // The device maximum is printed only when it differs from the system scale of 255.
        if (cpuMax != SYS_MAX_BRIGHTNESS) {
            DeviceInfoDumper.appendIntegerIfDiffers(inf, "device max brightness", cpuMax, SYS_MAX_BRIGHTNESS);
        }
        DeviceInfoDumper.appendValue(inf, "use_gamma_algorithm", BrightnessUtils.isExtendedBrightness(), false, null);
        if (BrightnessUtils.hasHighPrecisionBrightness()) {
            DeviceInfoDumper.appendValue(inf, "use gamma brightness mode", Boolean.TRUE, false, null);
            DeviceInfoDumper.appendFields(inf, "max/min gamma brightness",
                    ScreenBrightnessHelper.getMaxBrightness(),
                    '/', ScreenBrightnessHelper.getDefaultBrightness());
            DeviceInfoDumper.appendValue(inf, "default gamma brightness", ScreenBrightnessHelper.getMinBrightness(), false, null);
        } else {
            if (BrightnessUtils.isAndroid11Adaptive()) {
                DeviceInfoDumper.appendValue(inf, "use float brightness mode", Boolean.TRUE, false, null);
                DeviceInfoDumper.appendFields(inf, "max/min float brightness",
                        AppHolder.getMaxTone(),
                        '/', AppHolder.getMinTone());
                DeviceInfoDumper.appendValue(inf, "default float brightness",
                        ((Number) AppHolder.upperBoundSpec.getValue()).floatValue(), false, null);
            } else {
                DeviceInfoDumper.appendValue(inf, "use int brightness mode", Boolean.TRUE, false, null);
            }
            DeviceInfoDumper.appendFields(inf, "max/min int brightness",
                    ScreenBrightnessHelper.getMaxBrightness(),
                    '/', ScreenBrightnessHelper.getDefaultBrightness());
            DeviceInfoDumper.appendValue(inf, "default int brightness", ScreenBrightnessHelper.getMinBrightness(), false, null);
        }

        Object[] brightnessSettings = BrightnessUtils.readBrightnessSettings();
        // Index 0 of the settings array is the auto-brightness Boolean, index 1 is the brightness
        // Integer and index 2 is the adjustment Float. The casts depend on that order.
        Integer brightness = (Integer) brightnessSettings[1];
        float p = BrightnessUtils.settingToPercent(brightness);
        if (BrightnessUtils.hasHighPrecisionBrightness()) {
            DeviceInfoDumper.appendFields(inf, "cur gamma brightness", brightness, '(', p, '%', ')');
        } else {
            if (BrightnessUtils.isAndroid11Adaptive()) {
                float f;
                try {
                    f = Settings.System.getFloat(AppHolder.app.getValue().getContentResolver(),
                            "screen_brightness_float", ((Number) AppHolder.upperBoundSpec.getValue()).floatValue());
                } catch (Exception e) {
                    // A failed float read is recorded as NaN rather than the default, so the
                    // failure shows up in the log.
                    f = Float.NaN;
                }
                float fp = AppHolder.toTone(f);
                DeviceInfoDumper.appendFields(inf, "cur float brightness", f, '(', fp, '%', ')');
            }
            DeviceInfoDumper.appendFields(inf, "cur int brightness", brightness, '(', p, '%', ')');
        }
        DeviceInfoDumper.appendFalseFlag(inf, "auto brightness supported", BrightnessUtils.isAutoBrightnessEnabled(ctx));
        Boolean mode = (Boolean) brightnessSettings[0];
        DeviceInfoDumper.appendValue(inf, "cur auto brightness", mode.booleanValue() ? "enable" : "disable", false, null);
        // The adjustment entry is read only below SDK R (30).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Float adjBri = (Float) brightnessSettings[2];
            // The percent is rounded the same way, by adding 0.5 and truncating. For example, 42.7
            // gives 43. It is then stored back as a float.
            float adjPercent = (int) (BrightnessUtils.percentToSetting(adjBri) + 0.5f);
            DeviceInfoDumper.appendFields(inf, "cur adj brightness", adjBri, '(', adjPercent, '%', ')');
        }
    }

    public static void appendAwarenessInfo(Context ctx, StringBuilder log) {
        DeviceInfoDumper.appendSectionHeader("awareness", log);
        int loMod = LocationModeReader.getLocationMode(ctx);
        // A "*" prefix flags location modes that are off or sensors-only.
        String locModeKey = (loMod == Settings.Secure.LOCATION_MODE_OFF || loMod == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) ? "*location_mode" : "location_mode";
        DeviceInfoDumper.appendValue(log, locModeKey, LocationModeReader.describeLocationMode(loMod), false, null);

        DeviceInfoDumper.appendFalseFlag(log, "coarse_loc_perm", PermissionUtils.allGranted(ctx, "android.permission.ACCESS_COARSE_LOCATION"));
        DeviceInfoDumper.appendFalseFlag(log, "fine_loc_perm", PermissionUtils.allGranted(ctx, "android.permission.ACCESS_FINE_LOCATION"));
        if (DeviceChecks.isSdkAtLeast29()) {
            DeviceInfoDumper.appendFalseFlag(log, "bg_loc_perm", PermissionUtils.allGranted(ctx, "android.permission.ACCESS_BACKGROUND_LOCATION"));
            DeviceInfoDumper.appendFalseFlag(log, "activity_recog_perm", PermissionUtils.allGranted(ctx, "android.permission.ACTIVITY_RECOGNITION"));
        }

        WifiManager wm = CoreApp.InstanceHolder.getInstance().getWifiManager();
        if (wm != null) {
            DeviceInfoDumper.appendValue(log, "wifi scan always avail", wm.isScanAlwaysAvailable(), false, null);
        }
        DeviceInfoDumper.appendValue(log, "wifi always scan location",
                Settings.Global.getInt(ctx.getContentResolver(), "wifi_scan_always_enabled", 0) != 0, false, null);
        BluetoothAdapter bluetoothAdapter = BluetoothHelper.getAdapter();
        if (bluetoothAdapter != null) {
            if (!BluetoothDevices.hasBluetoothPermissions(ctx, false, true)) {
                DeviceInfoDumper.appendValue(log, "bt scan mode", "no permission", false, null);
            } else {
                int mode = bluetoothAdapter.getScanMode();
                String modeUName;
                switch (mode) {
                    case BluetoothAdapter.SCAN_MODE_NONE:
                        modeUName = "NONE";
                        break;
                    case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
                        modeUName = "CONNECTABLE";
                        break;
                    case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
                        modeUName = "CONNECTABLE_DISCOVERABLE";
                        break;
                    default:
                        modeUName = "UNKNOWN(" + mode + ")";
                        break;
                }
                DeviceInfoDumper.appendField(log, "bt scan mode", modeUName);
            }
            if (!BluetoothDevices.hasBluetoothPermissions(ctx, true, false)) {
                DeviceInfoDumper.appendValue(log, "ble scan always avail", "no permission", false, null);
            } else {
                // The reflective lookups run once per process under the class lock. A missing
                // method leaves bleScanMethod null, and BLE always-scan then reports false.
                synchronized (BluetoothHelper.class) {
                    if (!BluetoothHelper.initialized) {
                        BluetoothHelper.initialized = true;
                        try {
                            BluetoothAdapter.class.getMethod("getConnectionState", (Class<?>[]) null).setAccessible(true);
                        } catch (Exception e) {
                            // just ignore
                        }
                        try {
                            (BluetoothHelper.bleScanMethod = BluetoothAdapter.class.getMethod("isBleScanAlwaysAvailable", (Class<?>[]) null))
                                    .setAccessible(true);
                        } catch (Exception e) {
                            // just ignore
                        }
                    }
                }
                Method method = BluetoothHelper.bleScanMethod;
                boolean bleAvail;
                if (method != null) {
                    try {
                        bleAvail = BooleanUtils.isTrue((Boolean) method.invoke(bluetoothAdapter, (Object[]) null));
                    } catch (Exception e) {
                        bleAvail = false;
                    }
                } else {
                    bleAvail = false;
                }
                DeviceInfoDumper.appendValue(log, "ble scan always avail", bleAvail, false, null);
            }
        }

        DeviceInfoDumper.appendValue(log, "ble always scan location",
                Settings.Global.getInt(ctx.getContentResolver(), "ble_scan_always_enabled", 0) != 0, false, null);

        DeviceInfoDumper.appendField(log, "activity", DetectedTransition.activityName(BgPlaySrvc.getLastActivityType(ctx)));
        SimpleDateFormat locSdf = new SimpleDateFormat("yy/MM/dd HH:mm:ssZ", Locale.US);
        DeviceInfoDumper.appendField(log, "update time", locSdf.format(BgPlaySrvc.getLastActivityTime(ctx)));
        Location awareLoc = BgPlaySrvc.loadLastLocation(ctx);
        DeviceInfoDumper.appendField(log, "place", awareLoc != null ? "" : null);
        if (awareLoc != null) {
            appendLocation(awareLoc, log, locSdf);
        }

        DeviceInfoDumper.appendField(log, "update time", locSdf.format(BgPlaySrvc.getLastLocationTime(ctx)));
    }

    public static void appendSubscriptionInfo(Context ctx, StringBuilder log) {
        DeviceInfoDumper.appendSectionHeader("subscription info", log);
        if (!PermissionUtils.allGranted(ctx, "android.permission.READ_PHONE_STATE")) {
            log.append("no READ_PHONE_STATE permission$\n");
            return;
        }
        // The SIM count defaults to 1 once the permission check passes. A null list means 0, and
        // an exception keeps the 1.
        int numSims = 0;
        if (TelephonyUtil.hasNetworkSupport()) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            if (PermissionUtils.allGranted(app, "android.permission.READ_PHONE_STATE")) {
                numSims = 1;
                try {
                    List<SubscriptionInfo> subs = app.getSubscriptionManager().getActiveSubscriptionInfoList();
                    if (subs != null) {
                        numSims = subs.size();
                    } else {
                        numSims = 0;
                    }
                } catch (Exception ignore) {
                }
            }
        }
        DeviceInfoDumper.appendValue(log, "sim card", numSims, false, null);
        DeviceInfoDumper.appendValue(log, "default id", TelephonyUtil2.getDefaultSubId(ctx), false, null);
        DeviceInfoDumper.appendValue(log, "default voice id", TelephonyUtil2.getDefaultVoiceSubId(ctx), false, null);
        DeviceInfoDumper.appendValue(log, "default data id", TelephonyUtil2.getDefaultDataSubId(ctx), false, null);
        DeviceInfoDumper.appendValue(log, "default sms id", TelephonyUtil2.getDefaultSmsSubId(ctx), false, null);
        ArrayList<TelephonyUtil2.SubInfo> subInfos = TelephonyUtil2.getActiveSubscriptionInfos(ctx);
        if (subInfos != null) {
            int i = 0;
            for (TelephonyUtil2.SubInfo info : subInfos) {
                DeviceInfoDumper.appendField(log, Strings2.concat(i, "#"), info.toString());
                ++i;
            }
        }
    }

    @Override
    public final void onAdDismissed() {
    }

    @Override
    public final String getPagePath() {
        return "/Log";
    }
}
