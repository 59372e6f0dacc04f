/*
 * Acts as the application object: it sets up logging and type-factory defaults once per class
 * load, applies a stored locale before the base context is attached, and in the main process
 * starts crash reporting, bus binding, billing SKU setup and a set of background coroutines that
 * schedule work. Static helpers gather permission sets or flags from the rules and profiles held
 * by RuleManager and ProfileManager, and keyForCode maps numeric codes to string keys. Theme
 * lookups combine the user's theme mode, dynamic-color preference, contrast level and the kind of
 * context asking. Two bus events, ListRefreshEvent and AppStarter, both feed the shared
 * stateChangeDebouncer.
 */
package com.lorsaza.gphone.ap.main;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.collection.MutableScatterSet;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.PreferenceManager;
import androidx.work.impl.WorkManagerImpl;

import com.lorsaza.gphone.ap.expreval.VarCatalog;
import com.lorsaza.gphone.ap.job.CheckDailyAction;
import com.lorsaza.gphone.ap.job.CheckDailyWorker;
import com.lorsaza.gphone.ap.srvc.InitAppWorker;
import com.lorsaza.gphone.ap.srvc.PhoneStateRecv;
import com.lorsaza.gphone.ap.wnd.LicWnd;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.lorsaza.gphone.base.work.WorkManagerHelper;
import com.lorsaza.gphone.playbilling.BillingManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Collections;

import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ProfileManager;
import unnamed.SchedulePeriodicWorkAction;
import unnamed.CrashHandlerInstaller;
import unnamed.BaseAction;
import unnamed.AutoCloseWnd;
import unnamed.Profile;
import unnamed.FlagHolder;
import unnamed.Logger2;
import unnamed.BaseActivity;
import unnamed.ScheduleWifiScanWork;
import unnamed.UiModeHelper;
import unnamed.NoOpFactory;
import unnamed.ThemeModes;
import unnamed.RuleManager;
import unnamed.Condition;
import unnamed.CrashlyticsHelper;
import unnamed.DurationFormatter;
import unnamed.CoroutineContexts;
import unnamed.MenuActivity;
import unnamed.HostActivity;
import unnamed.TypeFactory;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import unnamed.ProfileRule;
import unnamed.ListRefreshEvent;
import unnamed.CoroutineUtils;
import unnamed.BaseActivity2;
import unnamed.Features;
import unnamed.CoroutineUtils2;
import unnamed.AnalyticsHelper;
import unnamed.LocalePref;
import unnamed.PermissionSet;
import unnamed.AppCreateInit;
import unnamed.CampaignReferrerInitCoroutineKt;
import unnamed.LocaleUpdater;
import unnamed.RootUtils;
import unnamed.DiagnosticLog;
import unnamed.LifecycleBinding;
import unnamed.LocaleManager2;
import unnamed.FragmentPostHelper;
import unnamed.BaseActivity3;
import unnamed.BusRegistry;
import unnamed.TriggerBase;
import unnamed.AppStarter;
import unnamed.Analytics;
import unnamed.BaseApp;
import unnamed.AbstractReporter;
import com.jakewharton.processphoenix.ProcessPhoenix;
import unnamed.HeartBeatWorker;
import unnamed.IoDispatchers;
import unnamed.FirebaseBridge;
import unnamed.DeviceState;
import unnamed.DeviceChecks;
import unnamed.Strings2;
import unnamed.PreferencesRegistry;

public final class CoreApp extends AbstractReporter {
    public static final Random random = new Random();
    /**
     * Set only in attachBaseContext when running in the main process with resources available; it
     * stays null in other processes.
     */
    public LocalePref configStore;
    /**
     * Both onEventMainThread handlers call schedule() on this one instance, so list-refresh and
     * app-start events share the same debouncer.
     */
    public final StateChangeDebouncer stateChangeDebouncer = new StateChangeDebouncer(200L, this);

    static {
        // Logger backends are installed once per class load; if another component already set
        // fallbackLogger, neither backend here is installed and the system backend is never
        // started.
        DiagnosticLog.FileBackend fileBackend = new DiagnosticLog.FileBackend();
        fileBackend.handler.setLogFile(2048, "main.log");
        DiagnosticLog.SystemBackend systemBackend = new DiagnosticLog.SystemBackend();
        systemBackend.handler.setLogFile(256, "bg.log");
        synchronized (Logger2.class) {
            if (Logger2.fallbackLogger == null) {
                Logger2.fallbackLogger = fileBackend;
                // The system backend becomes primary and is started only when no primary logger
                // exists yet, so an earlier primary is kept.
                if (Logger2.primaryLogger == null) {
                    Logger2.primaryLogger = systemBackend;
                    systemBackend.start();
                }
            }
        }
        NoOpFactory defaultTypeFactory = new NoOpFactory();
        // A default no-op factory is installed only if nothing has registered one first.
        if (TypeFactory.instance == null) {
            TypeFactory.instance = defaultTypeFactory;
        }
        int defaultMode = HostActivity.NO_FLAG;
        blBaseGgFrgWnd.SetDefaultNightMode();
    }

    /**
     * Builds a PermissionSet for one rule: only conditions reporting isSpecified() contribute,
     * while every trigger receives the set through onStart. An unknown rule id returns an empty
     * set.
     */
    public static PermissionSet collectRuleItems(long ruleId) {
        PermissionSet permissionSet = new PermissionSet();
        ProfileRule ruleById = RuleManager.Holder.INSTANCE.getRuleById(ruleId);
        if (ruleById != null) {
            for (Condition condition : Collections.unmodifiableList(ruleById.conditions)) {
                if (condition.isSpecified()) {
                    condition.addPermissions(permissionSet);
                }
            }
            for (TriggerBase triggerBase : Collections.unmodifiableList(ruleById.triggers)) {
                triggerBase.onStart(permissionSet);
            }
        }
        return permissionSet;
    }

    /**
     * Maps fixed codes to string keys, such as 100 to "new_ver" and 205 to "quick_btns". Any
     * unmapped code (104 to 106, 203, or anything out of range) falls through to Strings2.concat
     * of the code and "#".
     */
    public static final String keyForCode(int i) {
        if (i != 100) {
            if (i != 101) {
                if (i != 102) {
                    if (i != 103) {
                        switch (i) {
                            case 107:
                                return "profiles_rules_not_complete";
                            case 108:
                                return "exec_action_error";
                            case 109:
                                return "start_fg_srvc_error";
                            default:
                                switch (i) {
                                    case 200:
                                        return "bg_srvc";
                                    case 201:
                                        return "bg_cmd_srvc";
                                    case 202:
                                        return "bg_cmd_fg_srvc";
                                    default:
                                        switch (i) {
                                            case 204:
                                                return "bk_sd_srvc";
                                            case 205:
                                                return "quick_btns";
                                            case 206:
                                                return "pers_bg_srvc";
                                            case 207:
                                                return "group_summary";
                                            default:
                                                return Strings2.concat(i, "#");
                                        }
                                }
                        }
                    }
                    return "last_activated_profile";
                }
                return "no_active_rule";
            }
            return "enable_rule_disabled";
        }
        return "new_ver";
    }

    /**
     * Collects permissions from the configured actions of one profile; unconfigured actions are
     * skipped and an unknown id yields an empty set.
     */
    public static PermissionSet collectProfileItems(long profileId) {
        PermissionSet permissionSet = new PermissionSet();
        Profile findProfileById = ProfileManager.Holder.INSTANCE.findProfileById(profileId);
        if (findProfileById != null) {
            for (BaseAction baseAction : Collections.unmodifiableList(findProfileById.actions)) {
                if (baseAction.isConfigured()) {
                    baseAction.addPermissions(permissionSet);
                }
            }
        }
        return permissionSet;
    }

    /**
     * Walks every action of every profile and lets it record into one FlagHolder.
     */
    public static FlagHolder collectAllItems() {
        FlagHolder flagHolder = new FlagHolder();
        RuleManager.Holder.INSTANCE.getClass();
        ProfileManager profileManager = ProfileManager.Holder.INSTANCE;
        // The profile list is iterated while holding listLock, so the walk does not interleave
        // with code that changes the list under the same lock.
        synchronized (profileManager.listLock) {
            Iterator<Profile> it = profileManager.profiles.iterator();
            while (it.hasNext()) {
                for (BaseAction baseAction : Collections.unmodifiableList(it.next().actions)) {
                    baseAction.prepare(flagHolder);
                }
            }
        }
        return flagHolder;
    }

    /**
     * Appends the label only when the key is in the set, putting ", " before every label except
     * the first. For example, with keys "a" and "b" both present and labels "A" and "B", sb
     * becomes "A, B".
     */
    public static void appendIfListed(PermissionSet permissionSet, String str, StringBuilder sb, String str2) {
        if (permissionSet.permissions.contains(str)) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(str2);
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Locale handling runs only in the main process and only when resources exist; other
        // processes attach the base context unchanged.
        if (base.getResources() != null && BaseApp.isMainProcess(base)) {
            LocalePref localePref = new LocalePref();
            localePref.appLocale = null;
            // The LocalePref is published as the global locale manager under the LocaleManager2
            // class lock, so readers synchronizing on that class see it together with its
            // listener.
            synchronized (LocaleManager2.class) {
                LocaleManager2.localeManagerInstance = localePref;
                String str = "";
                try {
                    // Any failure while reading the stored locale leaves str empty, so no locale
                    // is forced and the system locale stays in effect.
                    str = localePref.readStoredLocale(base);
                } catch (Exception unused) {
                }
                if (!TextUtils.isEmpty(str)) {
                    localePref.setLocale(base, str);
                }
                // The LocaleUpdater listener lets later locale changes flow back into this
                // LocalePref.
                BaseApp.AppAccess.getInstance().addListener(new LocaleUpdater(localePref));
            }
            this.configStore = localePref;
        }
        // The superclass attaches base only after the stored locale has been applied to it.
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate() {
        // isMainProcess is read before super.onCreate, so the remote config fetch is started
        // before the base class initializes.
        boolean z = isMainProcess;
        if (z) {
            CoroutineUtils.initAndFetchConfig();
        }
        super.onCreate();
        IoDispatchers ioDispatchers = IoDispatchers.INSTANCE;
        // The rest of start-up is skipped entirely when the device is not ready or when this is
        // the ProcessPhoenix restart process.
        if (DeviceState.isDeviceReady(this) && !ProcessPhoenix.isPhoenixProcess(this)) {
            // Crash collection is switched on unless the user opted out, and the handler is
            // installed afterwards so it starts under that setting.
            CrashlyticsHelper.setCollectionEnabled(this, !CrashlyticsHelper.isOptedOut());
            CrashHandlerInstaller.installCrashHandler();
            if (z) {
                BusRegistry busRegistry = BusRegistry.INSTANCE;
                LifecycleOwner lifecycleOwner = (LifecycleOwner) BaseApp.appScope.getValue();
                busRegistry.getClass();
                // Binds the bus registry to the application-wide lifecycle owner so its
                // subscriptions follow that lifecycle.
                new LifecycleBinding(busRegistry, this, lifecycleOwner);
                CoroutineUtils2.startAsyncDefault(ioDispatchers, CoroutineContexts.defaultContext, null, new HeartBeatWorker(this, null), 2);
                // The root check runs as a background task only when root access is enabled in
                // preferences; otherwise the cached root state is cleared to false.
                if (PrefWnd.isRootAccessEnabled(this)) {
                    FirebaseBridge firebaseBridge = new FirebaseBridge(this);
                    new RootUtils.RootCheckTask(firebaseBridge).execute(new Void[0]);
                } else {
                    PrefWnd.setRootAccessCache(false);
                }
                PhoneStateRecv.instance.InitInMainThread();
                AtomicInteger atomicInteger = InitAppWorker.initState;
                InitAppWorker.Companion.requestToInitApp(this, true);
                Features features = Features.instance;
                String[] promoSkus = LicWnd.PROMO_SKUS;
                // Promo SKUs are merged into the shared validSkus set under the BillingManager
                // class lock. The set is created lazily, and null or empty strings are skipped, so
                // a missing SKU array leaves the set untouched.
                synchronized (BillingManager.class) {
                    if (promoSkus != null) {
                        if (BillingManager.validSkus == null) {
                            BillingManager.validSkus = new MutableScatterSet<>();
                        }
                        for (String str : promoSkus) {
                            if (!TextUtils.isEmpty(str)) {
                                BillingManager.validSkus.add(str);
                            }
                        }
                    }
                }
                // These coroutines run independently on the io or default context; their order of
                // launch does not fix their order of completion.
                CoroutineUtils2.startAsyncDefault(ioDispatchers, CoroutineContexts.ioContext, null, new AppCreateInit(this, this, features, null), 2);
                CoroutineUtils2.startAsyncDefault(ioDispatchers, CoroutineContexts.ioContext, null,
                        (scope, cont) -> CampaignReferrerInitCoroutineKt.initCampaignReferrer(this, (Continuation) cont), 2);
                WorkManagerImpl workManagerImpl = WorkManagerHelper.getWorkManagerImpl(this);
                IoDispatchers ioDispatchers2 = IoDispatchers.INSTANCE;
                CoroutineContext coroutineContext = CoroutineContexts.defaultContext;
                CoroutineUtils2.startAsyncDefault(ioDispatchers2, coroutineContext, null, new ScheduleWifiScanWork(workManagerImpl, this, null), 2);
                WorkManagerImpl workManagerImpl2 = WorkManagerHelper.getWorkManagerImpl(this);
                CoroutineUtils2.startAsyncDefault(ioDispatchers2, coroutineContext, null, new SchedulePeriodicWorkAction(workManagerImpl2, this, null), 2);
                AtomicBoolean atomicBoolean = CheckDailyWorker.Companion.isRunning();
                // Only the daily-check scheduling is wrapped, and a failure there is written to
                // the diagnostic log instead of aborting onCreate.
                try {
                    CoroutineUtils2.startAsyncDefault(ioDispatchers2, coroutineContext, null, new CheckDailyAction(this, null), 2);
                } catch (Throwable th) {
                    DiagnosticLog.logError(this, "CheckDailyWorker schedule err", th);
                }
            }
        }
    }

    public final void onEventMainThread(ListRefreshEvent listRefreshEvent) {
        this.stateChangeDebouncer.schedule();
    }

    @Override
    public final void onStartupComplete() {
        super.onStartupComplete();
        if (isMainProcess) {
            FragmentPostHelper fragmentPostHelper = FragmentPostHelper.SingletonHolder.instance;
            PreferencesRegistry.initAuthority(this);
            fragmentPostHelper.getClass();
            if (Analytics.isEnabled()) {
                AnalyticsHelper.getInstance(this);
            }
            if (Analytics.isEnabled()) {
                AnalyticsHelper.getInstance(this);
            }
        }
    }

    /**
     * Returns the string resource title, with " (PRO)" appended when z is true, so a title "Foo"
     * becomes "Foo (PRO)".
     */
    public final String getAppTitle(boolean z) {
        String appTitle = getResources().getString(2131886201);
        if (z) {
            return Intrinsics.stringPlus(appTitle, " (PRO)");
        }
        return appTitle;
    }

    public static final class InstanceHolder {
        /**
         * Casts the instance registered with BaseApp.AppAccess, so it throws ClassCastException if
         * that application is not a CoreApp.
         */
        public static CoreApp getInstance() {
            BaseApp app = BaseApp.instance;
            return (CoreApp) BaseApp.AppAccess.getInstance();
        }
    }

    @Override
    public final void reportError(Throwable ex) {
        if (CrashlyticsHelper.initStatus == 1 && CrashlyticsHelper.enabled) {
            try {
                FirebaseCrashlytics.getInstance().recordException(ex);
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Each of these getters casts Context.getSystemService for a standard service name, and the
     * result can be null where the service is absent.
     */
    public final NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService("notification");
    }

    public final TelephonyManager getTelephonyManager() {
        return (TelephonyManager) getSystemService("phone");
    }

    public final ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getSystemService("connectivity");
    }

    public final String getProAwareTitle() {
        return getAppTitle(isPro());
    }

    public final Vibrator getVibrator() {
        return (Vibrator) getSystemService("vibrator");
    }

    public final AudioManager getAudioManager() {
        return (AudioManager) getSystemService("audio");
    }

    @Override
    public final boolean isPro() {
        return Features.instance.licenseActive.get();
    }

    @Override
    public final int getAppThemeResId(Context context, boolean night) {
        if ((!(context instanceof Application) || isMainProcess) && DeviceChecks.isSdkAtLeast34()) {
            boolean useDynamicColor = PrefWnd.isSystemColorsEnabled(context);
            ThemeModes.Mode themeMode = PrefWnd.getAppTheme(context);
            boolean followSystem = themeMode == ThemeModes.Mode.SYSTEM_DEFAULT;
            boolean dark;
            if (night) {
                // resolve the system setting into a concrete light/dark choice
                dark = followSystem
                        ? (context.getResources().getConfiguration().uiMode & 0x30) == 32
                        : themeMode == ThemeModes.Mode.DARK;
                followSystem = false;
            } else {
                dark = !followSystem && themeMode == ThemeModes.Mode.DARK;
            }
            // contrast level: 0 standard, 1 medium, 2 high, -1 unknown
            int contrast;
            if (!DeviceChecks.isSdkAtLeast34()) {
                contrast = 0;
            } else {
                // The stored default "system_default" matches no case, so it maps to -1 like any
                // unrecognized value.
                String string = PreferenceManager.getDefaultSharedPreferences(context).getString("bl_color_contrast", "system_default");
                if (string == null) {
                    contrast = -1;
                } else {
                    switch (string) {
                        case "default":
                            contrast = 0;
                            break;
                        case "medium":
                            contrast = 1;
                            break;
                        case "high":
                            contrast = 2;
                            break;
                        default:
                            contrast = -1;
                            break;
                    }
                }
                // The platform contrast level replaces the stored choice whenever dynamic color is
                // on or the stored value is unknown.
                if (useDynamicColor || contrast == -1) {
                    contrast = UiModeHelper.getContrastLevel(context);
                }
            }
            // Only contrast levels 1 and 2 pick an overlay. Level 0, or any other value coming
            // from UiModeHelper, falls through to 0.
            if (contrast != 0) {
                if (followSystem) {
                    if (contrast == 1) {
                        return useDynamicColor ? 2131952753 : 2131952752;
                    }
                    if (contrast == 2) {
                        return useDynamicColor ? 2131952751 : 2131952750;
                    }
                } else if (dark) {
                    if (contrast == 1) {
                        return useDynamicColor ? 2131952747 : 2131952746;
                    }
                    if (contrast == 2) {
                        return useDynamicColor ? 2131952745 : 2131952744;
                    }
                } else {
                    if (contrast == 1) {
                        return useDynamicColor ? 2131952762 : 2131952761;
                    }
                    if (contrast == 2) {
                        return useDynamicColor ? 2131952760 : 2131952759;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public final int getActivityThemeResId(Context context, boolean night) {
        if (!(context instanceof Application) || isMainProcess) {
            boolean useDynamicColor = PrefWnd.isSystemColorsEnabled(context);
            ThemeModes.Mode themeMode = PrefWnd.getAppTheme(context);
            boolean followSystem = themeMode == ThemeModes.Mode.SYSTEM_DEFAULT;
            boolean dark;
            if (night) {
                // resolve the system setting into a concrete light/dark choice
                dark = followSystem
                        ? (context.getResources().getConfiguration().uiMode & 0x30) == 32
                        : themeMode == ThemeModes.Mode.DARK;
                followSystem = false;
            } else {
                dark = !followSystem && themeMode == ThemeModes.Mode.DARK;
            }
            if (!(context instanceof Application)) {
                if (context instanceof BaseActivity) {
                    if (followSystem) {
                        return useDynamicColor ? 2131952535 : 2131952534;
                    }
                    if (dark) {
                        return useDynamicColor ? 2131952531 : 2131952530;
                    }
                    return useDynamicColor ? 2131952539 : 2131952538;
                }
                if (context instanceof BaseActivity3) {
                    if (followSystem) {
                        return useDynamicColor ? 2131952510 : 2131952509;
                    }
                    if (dark) {
                        return useDynamicColor ? 2131952508 : 2131952507;
                    }
                    return useDynamicColor ? 2131952512 : 2131952511;
                }
                // BaseActivity2 and AutoCloseWnd share the final activity set, MenuActivity has
                // its own set, and any other non-Application context uses the general set.
                if (!(context instanceof BaseActivity2) && !(context instanceof AutoCloseWnd)) {
                    if (context instanceof MenuActivity) {
                        if (followSystem) {
                            return useDynamicColor ? 2131952550 : 2131952549;
                        }
                        if (dark) {
                            return useDynamicColor ? 2131952548 : 2131952547;
                        }
                        return useDynamicColor ? 2131952552 : 2131952551;
                    }
                    if (followSystem) {
                        return useDynamicColor ? 2131952533 : 2131952532;
                    }
                    if (dark) {
                        return useDynamicColor ? 2131952529 : 2131952528;
                    }
                    return useDynamicColor ? 2131952537 : 2131952536;
                }
                if (followSystem) {
                    return useDynamicColor ? 2131952557 : 2131952556;
                }
                if (dark) {
                    return useDynamicColor ? 2131952555 : 2131952554;
                }
                return useDynamicColor ? 2131952559 : 2131952558;
            }
            // An Application context in the main process gets the application-level set; an
            // Application context in another process skips every branch and gets the final
            // default.
            if (followSystem) {
                return useDynamicColor ? 2131952517 : 2131952516;
            }
            if (dark) {
                return useDynamicColor ? 2131952515 : 2131952514;
            }
            if (useDynamicColor) {
                return 2131952519;
            }
        }
        return 2131952518;
    }

    public final SubscriptionManager getSubscriptionManager() {
        return (SubscriptionManager) getSystemService("telephony_subscription_service");
    }

    public final PowerManager getPowerManager() {
        return (PowerManager) getSystemService("power");
    }

    public final WifiManager getWifiManager() {
        return (WifiManager) getSystemService("wifi");
    }

    @Override
    public final void logMessage(String message) {
        CrashlyticsHelper.log2(message);
    }

    @Override
    public final void onLocaleChanged(Locale locale) {
        super.onLocaleChanged(locale);
        // The cached calendar and unit string are cleared under the DurationFormatter class lock,
        // so values built under the old locale are not reused.
        synchronized (DurationFormatter.class) {
            DurationFormatter.sharedCalendar = null;
            DurationFormatter.hourUnitSingular = null;
        }
        // The variable catalog and the default profile are also dropped after a locale change.
        VarCatalog.reset();
        ProfileManager.Holder.INSTANCE.clearDefaultProfile();
    }

    public final void onEventMainThread(AppStarter appStarter) {
        this.stateChangeDebouncer.schedule();
    }
}
