/*
 * Runs the app's settings screen. The activity fills in default values for any missing settings in
 * onCreate, attaches a nested preference fragment, and writes the results of folder pickers, file
 * pickers, permission screens and the setup screen back into stored settings. Static helpers read
 * single settings from the default SharedPreferences and fall back to fixed values when a stored
 * string does not parse, so other code can query them without this screen. The nested fragment
 * handles clicks, vetoable changes and committed changes. It passes each change on to
 * notifications, background services and the rule scheduler. Backup and restore progress arrives
 * as bus events that set in-progress flags, and those flags, together with the activity's own
 * restart flag, decide whether the back-press callback is enabled.
 */
package com.lorsaza.gphone.ap.wnd;

import kotlin.jvm.internal.Intrinsics;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.core.text.HtmlCompat;
import androidx.core.util.Pair;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.TwoStatePreference;

import com.lorsaza.gphone.ap.io.LocalStorageBackupAgentSrvc;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.util.MultiProcessPreferencesManager;
import com.lorsaza.gphone.ap.setup.AppSetupWnd;
import com.lorsaza.gphone.ap.setup.SetupState;
import com.lorsaza.gphone.ap.srvc.BgPlaySrvc;
import com.lorsaza.gphone.ap.srvc.BgSrvc;
import com.lorsaza.gphone.ap.srvc.NotyListenerSrvc;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.ActivityDialogFragment;
import unnamed.ActivityHelper;
import unnamed.AdActivityHost;
import unnamed.AdContainer;
import unnamed.AlarmClockSupport;
import unnamed.AppRestartAction;
import unnamed.AsyncRunner;
import unnamed.Availability;
import unnamed.BannerViewChecker;
import unnamed.BaseApp;
import unnamed.BaseFragmentWnd;
import unnamed.BooleanUtils;
import unnamed.BusRegistry;
import unnamed.CallInBackgroundCoroutine;
import unnamed.ClientFactories;
import unnamed.ColorRes;
import unnamed.CommonUtils;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogFragment;
import unnamed.CoroutineContexts;
import unnamed.CoroutineUtils2;
import unnamed.CustomTabsHelper;
import unnamed.DefaultAdManager;
import unnamed.DiagnosticLog;
import unnamed.DialogFactory;
import unnamed.DirPickerWnd;
import unnamed.DocumentFileEntry;
import unnamed.EmailFeedbackListener;
import unnamed.EnableRuleChangedEvent;
import unnamed.Features;
import unnamed.FileIntents;
import unnamed.HostActivity;
import unnamed.IntentUtils;
import unnamed.IoDispatchers;
import unnamed.JsonPrefs;
import unnamed.LicenseDialogListener;
import unnamed.LocaleClickListener;
import unnamed.LocaleManager2;
import unnamed.LocalePref;
import unnamed.LocaleSupport;
import unnamed.MediaSource;
import unnamed.MessageDialog;
import unnamed.MessageDialogFragment;
import unnamed.NotificationHelper2;
import unnamed.NotificationHelper;
import unnamed.PermissionUtils;
import unnamed.PrefController;
import unnamed.PreferencesRegistry;
import unnamed.PrefsEditorUtil;
import unnamed.ProfileManager;
import unnamed.ProgressDialogFragment;
import unnamed.ProgressDialogFrg;
import unnamed.QuickButtonsNotification;
import unnamed.ResourceUtils;
import unnamed.RestartEvent;
import unnamed.RootAccessDialogs;
import unnamed.RootUtils;
import unnamed.RuleManager;
import unnamed.RulePriorityChangedEvent;
import unnamed.SelBackupFilesDialog;
import unnamed.SharedRegistry;
import unnamed.StorageUtil;
import unnamed.StringConcat;
import unnamed.SystemSettingsTasks;
import unnamed.ThemeModes;
import unnamed.Toaster;
import unnamed.VoiceReminderPrefs;
import unnamed.WindowRefreshHelper;

/**
 * Activity behind the settings screen. It is the host that PrefController asks for through
 * getHost, the listener the ad host calls on visibility changes, and the receiver of
 * confirm-dialog buttons, which are told apart by tag.
 */
public final class PrefWnd extends HostActivity implements PrefController.PrefHost, AdActivityHost.AdVisibilityListener, ConfirmDialog.ConfirmCallback {
    /**
     * Intent extra key made from the class name plus ".sp". launch stores the value 2 under this
     * key.
     */
    public static final String pageExtraKey = Intrinsics.stringPlus(PrefWnd.class.getName(), ".sp");
    /**
     * Set to true when the user confirms the restart after a restore, and this class never clears
     * it. Together with the fragment's two flags it decides whether the back-press callback is
     * enabled, and the fragment's RestartEvent handler uses it to skip a second restart prompt.
     */
    public boolean restoreInProgress;
    /**
     * Created in onCreate and null before then, which is why updateBackPressedCallback checks it.
     */
    public OnBackPressedCallback backPressedCallback;

    /**
     * Runs the root probe once per process and reuses the boxed result afterwards. The method is
     * synchronized on the class, so two first callers cannot both run the probe. The fresh
     * StringBuilder of capacity 128 is handed to the probe and never read here.
     */
    public static synchronized boolean isRootAvailable() {
        if (rootAccessCache == null) {
            rootAccessCache = RootUtils.checkRootPermission(new StringBuilder(128));
        }
        return rootAccessCache;
    }

    /**
     * Replaces the cached probe result under the same class lock, so later isRootAvailable calls
     * return this value without probing.
     */
    public static synchronized void setRootAccessCache(boolean enabled) {
        rootAccessCache = enabled;
    }

    /**
     * Null means not yet known, which is why the type is boxed. The two synchronized methods above
     * are the ones that read and write it.
     */
    public static Boolean rootAccessCache;

    /**
     * Root access counts only when the stored option is on and the device is rooted. If the option
     * was never stored, its default is hasWssPermission, which is the same value onCreate seeds on
     * rooted devices.
     */
    public static boolean isRootAccessEnabled(Context context) {
        boolean enabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("root_access", SystemSettingsTasks.hasWssPermission(context));

        if (!enabled) {
            return false;
        } else {
            return RootUtils.isRooted();
        }
    }

    /**
     * Rules count as off until enable_rule has been stored as true.
     */
    public static boolean isEnableRule(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_rule", false);
    }

    public static boolean isSyncStorage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sync_storage", false);
    }

    /**
     * Auto backup also needs storage sync. With sync off this returns false whatever
     * auto_backup_storage holds.
     */
    public static boolean isAutoBackupStorage(Context context) {
        if (!isSyncStorage(context)) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("auto_backup_storage", false);
    }

    /**
     * Where ColorRes reports dynamic color as unavailable, the stored sys_colors value is ignored
     * and false is returned. Elsewhere the option defaults to on.
     */
    public static boolean isSystemColorsEnabled(Context context) {
        if (ColorRes.isDynamicColorAvailable()) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sys_colors", true);
        }
        return false;
    }

    /**
     * Priorities are stored as strings, as list preferences store them. A missing key yields "2",
     * and a value that does not parse also gives 2; for example, "abc" returns 2.
     */
    public static int getNotyQuickBtnPriority(Context context) {
        String prio = PreferenceManager.getDefaultSharedPreferences(context).getString("noty_quick_btn_priority", Integer.toString(2));

        try {
            return Integer.parseInt(prio);
        } catch (Exception ignored) {
            return 2;
        }
    }

    /**
     * Same parsing as the quick-button priority: a missing key or an unparsable value gives 2.
     */
    public static int getProfileNotyPriority(Context context) {
        String prio = PreferenceManager.getDefaultSharedPreferences(context).getString("profile_noty_priority", Integer.toString(2));

        try {
            return Integer.parseInt(prio);
        } catch (Exception ignored) {
            return 2;
        }
    }

    /**
     * Unlike the other two priorities, this one defaults to -2, both for a missing key and for a
     * value that does not parse.
     */
    public static int getLastActivatedProfilePriority(Context context) {
        String prio = PreferenceManager.getDefaultSharedPreferences(context).getString("noty_last_activated_profile_priority", Integer.toString(-2));

        try {
            return Integer.parseInt(prio);
        } catch (Exception ignored) {
            return -2;
        }
    }

    public static int getAppUseCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("app_use_count", 0);
    }

    /**
     * The default unit is 1 when the app locale's country is LR, MM or US, and 0 for every other
     * country; a locale with country DE gives 0. A stored value always overrides the default.
     * onCreate seeds distance_unit with the same rule.
     */
    public static int getDistanceUnit(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Upper-cased with Locale.US so the switch does not depend on the current locale's casing
        // rules.
        final String country = LocaleManager2.getAppLocale().getCountry().toUpperCase(Locale.US);
        int defUnit = 1;
        switch (country) {
            case "LR":
            case "MM":
            case "US":
                break;
            default:
                defUnit = 0;
                break;
        }
        String unit = prefs.getString("distance_unit", Integer.toString(defUnit));
        return Integer.parseInt(unit);
    }

    public static boolean isAndroid10OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * The theme index defaults to 2 on API 29 and above and to 0 below, and a stored value that
     * does not parse gets the same default. Index 2 is then lowered to 0 below API 29, so a stored
     * "2" on API 28 returns the mode at position 0. The number is used as a position in
     * ThemeModes.Mode.values(), so any stored value must be a valid position.
     */
    public static ThemeModes.Mode getAppTheme(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String themeStr = prefs.getString("app_theme", Integer.toString((Build.VERSION.SDK_INT >= 29) ? 2 : 0));
        int theme;
        try {
            theme = Integer.parseInt(themeStr);
        } catch (Throwable ignored) {
            theme = (Build.VERSION.SDK_INT >= 29) ? 2 : 0;
        }

        if ((theme == 2) && (Build.VERSION.SDK_INT < 29)) {
            theme = 0;
        }

        return ThemeModes.Mode.values()[theme];
    }

    /**
     * A missing key or an unparsable value gives the default limit of 30.
     */
    public static int getSendSmsMaxLimit(Context context) {
        String sSmsSendMax = PreferenceManager.getDefaultSharedPreferences(context).getString("send_sms_max_limit", Integer.toString(30));

        try {
            return Integer.parseInt(sSmsSendMax);
        } catch (Exception e) {
            return 30;
        }
    }

    // Returns the duration in seconds, or a negative code for the special choices.
    public static int parseDuration(String value) {
        // Only these exact strings map to a value. Any other string, including an empty one, gives
        // -1, and -3 and -2 mark the two action choices. For example, "15m" gives 15 × 60 = 900,
        // and "9999d" gives 9999 × 86400 = 863913600. A null value throws NullPointerException,
        // because a switch on a String calls hashCode.
        switch (value) {
            case "show_opts":
                return -3;
            case "exec_actions":
                return -2;
            case "1h":
                return 3600;
            case "2h":
                return 7200;
            case "4h":
                return 14400;
            case "5m":
                return 300;
            case "7d":
                return 604800;
            case "8h":
                return 28800;
            case "10m":
                return 600;
            case "15m":
                return 900;
            case "30m":
                return 1800;
            case "9999d":
                return 863913600;
            default:
                return -1;
        }
    }

    /**
     * Opens this screen with 2 stored under pageExtraKey. Below Android 10 the call does nothing
     * unless storage permissions are already held, so callers on those versions must get them
     * first, as the backup_group click does through RuntimePermissionsWnd.
     */
    public static void launch(Context context) {
        if (!isAndroid10OrLater() && !RuntimePermissionsWnd.hasStoragePermissions(context)) {
            return;
        }
        Intent intent = new Intent(context, PrefWnd.class);
        intent.putExtra(pageExtraKey, 2);
        context.startActivity(intent);
    }

    /**
     * Builds a subject from info, puts it into an HTML mail link inside the message, and gives the
     * same subject to EmailFeedbackListener for the OK button. The dialog is shown before its
     * message view is looked up.
     */
    public static void showFeedbackDlg(HostActivity wnd, String info) {
        String subject = wnd.getString(2131886592, info);
        String link = StringConcat.concat("<a href=\"mailto:support@maker.example?subject=", subject, "\">support@maker.example</a>");
        String msg = wnd.getString(2131886594) + "<br><br>" + wnd.getString(2131886593, link);
        View view = DialogFactory.createDialogBuilder(wnd).setMessage(HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_LEGACY)).setPositiveButton(android.R.string.ok, new EmailFeedbackListener(wnd, subject))
                .setNegativeButton(2131886269, null).show().findViewById(android.R.id.message);
        // The link in the message can only be tapped once LinkMovementMethod is set on the message
        // view. findViewById may return null, so the result is checked first.
        if (view != null) {
            ((TextView) view).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** Tells the user that the add-on named by title is still not installed. */
    public static void showAboutDialog(FragmentActivity fa, String title) {
        MessageDialogFragment.showFrom(fa, title, fa.getString(R.string.addon_not_installed));
    }

    /**
     * A requestCode of -1, or an activity that BannerViewChecker reports as unusable, starts the
     * store page in a new task with no result expected. Otherwise the result comes back to the
     * caller under requestCode. Any failure to start, such as no app handling market URIs, shows
     * an error dialog instead of throwing.
     */
    public static void openMarketDetails(int requestCode, FragmentActivity fa, String pageId) {
        try {
            final Intent mi = new Intent(Intent.ACTION_VIEW);
            mi.setData(Uri.parse("market://details?id=" + pageId));

            if ((requestCode == -1) || !BannerViewChecker.isUsable(fa)) {
                mi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fa.startActivity(mi);
                return;
            }

            fa.startActivityForResult(mi, requestCode);
        } catch (Exception e) {
            MessageDialogFragment.showFrom(fa, fa.getString(2131886282), fa.getString(2131886318));
        }
    }

    /**
     * Preference controller for the screen. It watches committed changes, vetoable changes and
     * clicks, and keeps the backup and restore state that bus events report.
     */
    public static final class PrefsFragment extends PrefController implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
        /**
         * Set by the backup-started event and cleared by the backup-finished event. While it is
         * true, backup clicks do nothing and the activity's back-press callback stays enabled.
         */
        public boolean backupInProgress;
        /**
         * Set to true on every committed change with a non-empty key while the fragment is
         * attached; this class never clears it.
         */
        public boolean prefChangePending;
        /**
         * Set by the restore-started event and cleared by the restore-finished event. While it is
         * true, the restore click does not open the selection dialog, and the back-press callback
         * stays enabled.
         */
        public boolean restoreInProgress;

        public PrefsFragment(PrefWnd aHost) {
            super(aHost);
        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Empty keys end the handler at once. So do changes that arrive while the fragment has
            // no activity, because every branch below needs the activity as a context.
            if (TextUtils.isEmpty(key))
                return;

            final PrefWnd prefWnd = (PrefWnd) getActivity();
            if (prefWnd == null)
                return;

            prefChangePending = true;

            final CoreApp app = CoreApp.InstanceHolder.getInstance();
            final PreferenceManager pmgr = getPreferenceManager();

            // The enable_rule side effects live in onEnableRuleChanged, so other callers can share
            // them with this listener.
            if (key.equals("enable_rule")) {
                onEnableRuleChanged(prefWnd, this);
                return;
            }

            if (key.equals("rule_priority")) {
                // Reads the new value with a default of true, then logs and shows a toast for it.
                // A sticky event is posted so that subscribers registering later still receive it,
                // and the rule service is restarted and rescheduled.
                final boolean enabled = PreferenceManager.getDefaultSharedPreferences(prefWnd).getBoolean("rule_priority", true);
                DiagnosticLog.logInfo(prefWnd, "\"Rule priority\" " + (enabled ? "checked" : "unchecked"));

                if (enabled)
                    Toaster.logInfo(prefWnd, 2131886768, prefWnd.getString(2131887077));
                else
                    Toaster.logInfo(prefWnd, 2131886771, prefWnd.getString(2131887077));

                BusRegistry.INSTANCE.postSticky(RulePriorityChangedEvent.INSTANCE);

                RuleManager.startRuleService();
                RuleManager.scheduleCommand();
                return;
            }

            // Updates the list summary from the parsed priority and then shows a notice dialog.
            // The other profile notification options below show the same notice.
            if (key.equals("profile_noty_priority")) {
                final Preference profile_noty_priority = pmgr.findPreference("profile_noty_priority");

                if (profile_noty_priority != null) {
                    final int priority = getProfileNotyPriority(prefWnd);
                    profile_noty_priority.setSummary(getPriorityLabel(prefWnd, priority));
                }

                MessageDialogFragment.showFrom(prefWnd, null, prefWnd.getString(2131886504));
                return;
            }

            if (key.equals("profile_noty_sensitive") || key.equals("profile_noty_sticky") || key.equals("profile_noty_force_hide") || key.equals("profile_noty_bundle")) {
                MessageDialogFragment.showFrom(prefWnd, null, prefWnd.getString(2131886504));
                return;
            }

            if (key.equals("notify_rule_disabled")) {
                // Passes the new setting on to the rule-disabled notification at once.
                NotificationHelper.notifyRuleDisabled(prefWnd);
                return;
            }

            if (key.equals("notify_no_active_rule")) {
                NotificationHelper.scheduleNoActiveCheck();
                return;
            }

            // The sticky option affects all three notifications, so each one is updated,
            // rescheduled or posted again.
            if (key.equals("noty_sticky")) {
                NotificationHelper.notifyRuleDisabled(prefWnd);
                NotificationHelper.scheduleNoActiveCheck();
                ProfileManager.postLastActivatedNotification(prefWnd);
                return;
            }

            // When rules are on and both the quick-button and the last-activated notifications are
            // off, the last-activated one is turned back on and a notice appears, so one of the
            // two stays enabled. For example, switching this option off while quick buttons are
            // off turns it on again at once. The write this causes reaches this listener again,
            // but the check then finds the option on and stops.
            if (key.equals("noty_last_activated_profile_enable")) {
                final boolean enabled = isEnableRule(prefWnd);

                if (enabled) {
                    if (!PreferenceManager.getDefaultSharedPreferences(prefWnd).getBoolean("noty_quick_btn_enable", false)
                            && !PreferenceManager.getDefaultSharedPreferences(prefWnd).getBoolean("noty_last_activated_profile_enable", true)) {
                        enableLastActivatedProfileNoty(prefWnd, this);
                        MessageDialogFragment.showFrom(prefWnd, null, prefWnd.getString(2131886532));
                    }

                    // When a BgSrvc instance exists and its state reads 2, enterForeground is
                    // called again with false after the notification settings change.
                    if ((BgSrvc.instance != null) && (BgSrvc.serviceState.get() == 2)) {
                        BgSrvc.enterForeground(prefWnd, false);
                    }
                }

                ProfileManager.postLastActivatedNotification(prefWnd);
                return;
            }

            if (key.equals("noty_last_activated_profile_priority")) {
                final Preference lap_noty_priority = pmgr.findPreference("noty_last_activated_profile_priority");

                if (lap_noty_priority != null) {
                    final int priority = getLastActivatedProfilePriority(prefWnd);
                    lap_noty_priority.setSummary(getPriorityLabel(prefWnd, priority));
                }

                ProfileManager.postLastActivatedNotification(prefWnd);
                return;
            }

            if (key.equals("noty_last_activated_profile_bundle")) {
                MessageDialogFragment.showFrom(prefWnd, null, prefWnd.getString(2131886504));
                return;
            }

            // Brings the singleton's active flag into line with the stored value. It registers the
            // singleton on the bus when the option turns on and unregisters it when it turns off.
            // The inequality guard prevents a double register or unregister, and the refresher is
            // scheduled only when the flag really changes.
            if (key.equals("noty_quick_btn_enable")) {
                final QuickButtonsNotification quickBtnNoty = QuickButtonsNotification.Holder.INSTANCE;
                final boolean quickBtnEnabled = PreferenceManager.getDefaultSharedPreferences(prefWnd).getBoolean("noty_quick_btn_enable", false);
                if (quickBtnNoty.active != quickBtnEnabled) {
                    quickBtnNoty.active = quickBtnEnabled;
                    if (quickBtnEnabled) {
                        BusRegistry.INSTANCE.register(quickBtnNoty);
                    } else {
                        BusRegistry.INSTANCE.unregister(quickBtnNoty);
                    }
                    quickBtnNoty.refresher.schedule();
                }

                // Same rule as for the last-activated option: with rules on, at least one of the
                // two notifications is kept enabled.
                final boolean isEnableRule = isEnableRule(prefWnd);
                if (isEnableRule) {
                    if (!PreferenceManager.getDefaultSharedPreferences(prefWnd).getBoolean("noty_quick_btn_enable", false)
                            && !PreferenceManager.getDefaultSharedPreferences(prefWnd).getBoolean("noty_last_activated_profile_enable", true)) {
                        enableLastActivatedProfileNoty(prefWnd, this);
                        MessageDialogFragment.showFrom(prefWnd, null, prefWnd.getString(2131886532));
                    }

                    if ((BgSrvc.instance != null) && (BgSrvc.serviceState.get() == 2)) {
                        BgSrvc.enterForeground(prefWnd, false);
                    }
                }

                ProfileManager.postLastActivatedNotification(prefWnd);
                return;
            }

            if (key.equals("noty_quick_btn_bundle")) {
                MessageDialogFragment.showFrom(prefWnd, null, prefWnd.getString(2131886504));
                return;
            }

            // The summary is rebuilt from the stored tap action through the parallel label and
            // value arrays.
            if (key.equals("noty_quick_btn_tap_action")) {
                updateTapActionSummary(prefWnd);
                return;
            }

            // Appearance options only matter while quick buttons are active. In that case
            // notification 205 is hidden and the refresher is scheduled; while inactive nothing
            // happens.
            if (key.equals("noty_quick_btn_trans_bg") || key.equals("noty_quick_btn_bg_color")
                    || key.equals("noty_quick_btn_text_color") || key.equals("noty_quick_btn_icon_default_color") || key.equals("noty_quick_btn_icon_fg_color")
                    || key.equals("noty_quick_btn_icon_bg_color") || key.equals("noty_quick_btn_show_name")) {
                final QuickButtonsNotification quickBtnNoty = QuickButtonsNotification.Holder.INSTANCE;
                if (quickBtnNoty.active) {
                    NotificationHelper.hideNoty(205);
                    quickBtnNoty.refresher.schedule();
                }
                return;
            }

            // Updates the summary from the parsed priority, then hides and reschedules the
            // quick-button notification if it is active, as the appearance options do.
            if (key.equals("noty_quick_btn_priority")) {
                final Preference quick_btn_noty_priority = pmgr.findPreference("noty_quick_btn_priority");

                if (quick_btn_noty_priority != null) {
                    final int priority = getNotyQuickBtnPriority(prefWnd);
                    quick_btn_noty_priority.setSummary(getPriorityLabel(prefWnd, priority));
                }

                final QuickButtonsNotification quickBtnNoty = QuickButtonsNotification.Holder.INSTANCE;

                if (quickBtnNoty.active) {
                    NotificationHelper.hideNoty(205);
                    quickBtnNoty.refresher.schedule();
                }
                return;
            }

            // Only an enabled option on a rooted device shows the explanation dialog. Switching it
            // off needs no further step here.
            if (key.equals("root_access")) {
                final boolean enabled = isRootAccessEnabled(prefWnd);

                if (enabled) {
                    RootAccessDialogs.showRootExplanation(prefWnd);
                }

                return;
            }

            // The alarm clock support is applied before the rule command is rescheduled, so the
            // new schedule uses the new setting.
            if (key.equals("use_alarm_clock")) {
                AlarmClockSupport.Holder.INSTANCE.apply(prefWnd);
                RuleManager.scheduleCommand();
                return;
            }

            if (key.equals("send_sms_max_limit")) {
                final Preference send_sms_max_limit = pmgr.findPreference("send_sms_max_limit");

                if (send_sms_max_limit != null) {
                    final int max = getSendSmsMaxLimit(prefWnd);
                    // The summary shows the parsed limit, which falls back to 30 when the stored
                    // text does not parse.
                    send_sms_max_limit.setSummary(prefWnd.getString(2131887078, Integer.valueOf(max)));
                }
                return;
            }

            if (key.equals("distance_unit")) {
                final Preference distance_unit = pmgr.findPreference(key);

                if (distance_unit != null) {
                    final int unitId = getDistanceUnit(prefWnd);
                    final String[] unitNames = prefWnd.getResources().getStringArray(2130903045);
                    // Unit id 0 shows the first array entry, and any other id shows the second.
                    distance_unit.setSummary((unitId == 0) ? unitNames[0] : unitNames[1]);
                }
                return;
            }

            // The schedule is updated only when isAutoBackupStorage is true, which also requires
            // sync_storage to be on.
            if (key.equals("auto_backup_storage")) {
                if (isAutoBackupStorage(prefWnd)) {
                    LocalStorageBackupAgentSrvc.updateAutoBackupSchedule(prefWnd);
                }
                return;
            }

            if ("max_backup_storage".equals(key)) {
                final Preference maxBackupPref = pmgr.findPreference(key);
                if (maxBackupPref != null) {
                    // Read as an int with a default of 30, so a stored value of this key must be
                    // an int.
                    final int maxBackup = PreferenceManager.getDefaultSharedPreferences(prefWnd).getInt("max_backup_storage", 30);
                    maxBackupPref.setSummary(prefWnd.getString(2131887040, Integer.valueOf(maxBackup)));
                }
                return;
            }

            // Only the three appearance keys get past this point; any other key ends here without
            // effect.
            if (!"app_theme".equals(key) && !key.equals("sys_colors") && !key.equals("bl_color_contrast")) {
                return;
            }

            final BaseApp aApp = CoreApp.InstanceHolder.getInstance();
            // Re-applies the app-context theme, as BaseApp does for activities (0 keeps the current one).
            final int themeResId = aApp.getAppThemeResId(aApp, false);
            if (themeResId != 0) {
                aApp.setTheme(themeResId);
            }

            // With FLAG_ACTIVITY_CLEAR_TOP, an existing TopWnd in the task has the activities
            // above it closed, this screen included, instead of another TopWnd being stacked.
            final Intent intent = new Intent(prefWnd, TopWnd.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            prefWnd.startActivity(intent);
        }

        @Override
        public final boolean onPreferenceChange(Preference preference, Object newValue) {
            final PrefWnd prefWnd = (PrefWnd) getActivity();
            final String key = preference.getKey();

            // Turning rules on while the setup offer check still applies opens AppSetupWnd with
            // request 15 and vetoes the change. The request-15 result in onActivityResultFragments
            // then turns rules on itself once the offer no longer applies.
            if ("enable_rule".equals(key)) {
                if (BooleanUtils.isTrue((Boolean) newValue)) {
                    final boolean showWelcome = SetupState.OfferCheck.check(prefWnd);

                    if (showWelcome) {
                        final Intent intent = new Intent(prefWnd, AppSetupWnd.class);
                        intent.putExtra("ofer", true);
                        prefWnd.startActivityForResult(intent, 15);

                        return false;
                    }
                }
            } else if ("noty_quick_btn_tap_action".equals(key)) {
                final String tapAction = (String) newValue;

                // Every tap action except show_opts needs an active license. Without one, the
                // purchase dialog opens and the value is vetoed.
                if (!"show_opts".equals(tapAction)) {
                    if (!Features.instance.licenseActive.get()) {
                        showPurchaseDialog(prefWnd);
                        return false;
                    }
                }

            } else if ("auto_backup_storage".equals(key)) {
                // Auto backup needs an active license. Without one, the purchase dialog opens and
                // the switch keeps its old state.
                if (!Features.instance.licenseActive.get()) {
                    showPurchaseDialog(prefWnd);
                    return false;
                }
            } else if (key.equals("speak_noty_enable")) {
                // The switch value is copied into the voice reminder prefs under "sn", and
                // onCreate copies "sn" back into speak_noty_enable, so the two stay the same.
                final boolean enabled = (Boolean) newValue;
                final PreferencesRegistry.PreferencesHandle prefs = VoiceReminderPrefs.getPrefs();
                final PreferencesRegistry.PreferencesHandle.ClientEditor editor = new PreferencesRegistry.PreferencesHandle.ClientEditor(prefs);
                editor.putBoolean("sn", enabled);
                editor.commit();
                return true;
            } else {
                return false;
            }

            return true;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference) {
            final PrefWnd prefWnd = (PrefWnd) getActivity();
            if (prefWnd == null)
                return false;

            final String key = preference.getKey();

            // Each key ending in _v26 opens the system notification settings. The first passes no
            // channel, and the others pass the channel created under their own name.
            if ("noty_sys_settings_v26".equals(key)) {
                NotificationHelper2.openChannelSettings(prefWnd, prefWnd, null, -1);
                return true;
            }

            if ("noty_quick_btn_addl_settings_v26".equals(key)) {
                NotificationHelper2.openChannelSettings(prefWnd, prefWnd, NotificationHelper.NotificationChannels.createChannel(prefWnd, "quick_btns"), -1);
                return true;
            }

            if ("noty_last_activated_profile_addl_settings_v26".equals(key)) {
                NotificationHelper2.openChannelSettings(prefWnd, prefWnd, NotificationHelper.NotificationChannels.createChannel(prefWnd, "profile_last_activated"), -1);
                return true;
            }

            if ("profile_noty_addl_settings_v26".equals(key)) {
                NotificationHelper2.openChannelSettings(prefWnd, prefWnd, NotificationHelper.NotificationChannels.createChannel(prefWnd, "profile_and_rule"), -1);
                return true;
            }

            if ("notify_rule_disabled_addl_settings_v26".equals(key)) {
                NotificationHelper2.openChannelSettings(prefWnd, prefWnd, NotificationHelper.NotificationChannels.createChannel(prefWnd, "enable_rule_disabled"), -1);
                return true;
            }

            if ("notify_no_active_rule_addl_settings_v26".equals(key)) {
                NotificationHelper2.openChannelSettings(prefWnd, prefWnd, NotificationHelper.NotificationChannels.createChannel(prefWnd, "no_active_rule"), -1);
                return true;
            }

            // From Android 10 no permission is needed, so the screen opens directly. Below that,
            // missing storage permissions are requested through RuntimePermissionsWnd with request
            // 13, and an OK result calls launch. With both permissions granted, the click falls
            // through and returns false.
            if (key.equals("backup_group")) {
                if (isAndroid10OrLater()) {
                    PrefWnd.launch(prefWnd);
                    return true;
                }
                final String[] perms = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                if (!PermissionUtils.allGranted(prefWnd, perms)) {
                    final Intent i = new Intent(prefWnd, RuntimePermissionsWnd.class);
                    i.putExtra(RuntimePermissionsWnd.EXTRA_PERMISSIONS, perms);
                    prefWnd.startActivityForResult(i, 13);

                    return true;
                }
            } else if (key.equals("sync_storage_folder")) {
                // From Android 10 a folder is chosen through the document tree intent with request
                // 12, starting at the current folder if one exists. Older versions use
                // DirPickerWnd with request 11 and the current path, and only when storage
                // permissions are held; without them the click is not consumed.
                if (isAndroid10OrLater()) {
                    final DocumentFileEntry oldFolder = LocalStorageBackupAgentSrvc.getBackupFolder(prefWnd, true);

                    final Intent i = FileIntents.buildDirectoryIntent(prefWnd, (oldFolder == null) ? null : oldFolder.file.getUri());
                    try {
                        prefWnd.startActivityForResult(i, 12);
                    } catch (Exception ignored) {
                        // A start failure, such as no app handling the tree picker, shows an error
                        // dialog instead of throwing.
                        MessageDialogFragment.showFrom(prefWnd, null, prefWnd.getString(2131886318));
                    }
                } else {
                    final ComponentActivity activity = getActivity();
                    final String oldPath = LocalStorageBackupAgentSrvc.getBackupPath(prefWnd, true);
                    if (RuntimePermissionsWnd.hasStoragePermissions(activity)) {
                        final Intent i = new Intent(activity, DirPickerWnd.class);
                        i.putExtra("init_dir", oldPath);
                        i.putExtra("new_dir_name", "backup");
                        activity.startActivityForResult(i, 11);
                        return false;
                    }
                }
            } else if (key.equals("backup_data_storage")) {
                // A backup starts only when none is running and storage sync is on. Below Android
                // 10 it also needs storage permissions, and without them only a log line is
                // written. The service's start and finish events come back to this fragment's
                // handlers.
                if (!backupInProgress) {
                    if (PreferenceManager.getDefaultSharedPreferences(prefWnd).getBoolean("sync_storage", false)) {
                        if (!isAndroid10OrLater() && !RuntimePermissionsWnd.hasStoragePermissions(prefWnd)) {
                            DiagnosticLog.logInfo(prefWnd, "failed to backup as no external storage permission!");
                            return false;
                        }
                        DiagnosticLog.logInfo(prefWnd, "user request to backup to storage");
                        final Intent intent = new Intent(prefWnd, LocalStorageBackupAgentSrvc.class);
                        // The data is set to the intent's own URI form, where flag 1 is
                        // Intent.URI_INTENT_SCHEME, taken before the action is set.
                        intent.setData(Uri.parse(intent.toUri(1)));
                        intent.setAction(LocalStorageBackupAgentSrvc.BACKUP_ACTION);
                        IntentUtils.startServiceSafely(prefWnd, intent);
                        return false;
                    }
                }
            } else if (key.equals("restore_data_storage")) {
                // The "bjp" tag keeps a second selection dialog from being stacked on the first,
                // and a window that BaseFragmentWnd reports as invalid shows nothing.
                if (!restoreInProgress) {
                    final FragmentManager fm = prefWnd.getSupportFragmentManager();
                    if ((fm.findFragmentByTag("bjp") == null) && !BaseFragmentWnd.IsWndInvalid(prefWnd)) {
                        ActivityDialogFragment.FragmentLauncher.showDialog(prefWnd, new SelBackupFilesDialog(), fm, "bjp");
                        return false;
                    }
                }
            } else if ("manage_permissions".equals(key)) {
                prefWnd.startActivity(new Intent(prefWnd, ManagePermissionsWnd.class));
                return true;
            } else if (key.equals("speak_noty_settings")) {
                prefWnd.startActivity(new Intent(prefWnd, SpeakNotyPrefsWnd.class));
                return false;
            } else if (key.equals("sys_settings_addon")) {
                // Each add-on opens its store page with its own request code, 1003 to 1005, so a
                // result comes back when the activity is usable.
                openMarketDetails(1003, prefWnd, "com.lorsaza.gphone.aprofile.addon.SysSettings");
                return false;
            } else if (key.equals("wifi_settings_addon")) {
                openMarketDetails(1004, prefWnd, "com.lorsaza.gphone.aprofile.addon.WiFiSettings");
                return false;
            } else if (key.equals("bt_settings_addon")) {
                openMarketDetails(1005, prefWnd, "com.lorsaza.gphone.aprofile.addon.BtSettings");
                return false;
            } else if (key.equals("sel_lang")) {
                // When locale configuration is enabled, the system language screen is used.
                // Otherwise a single-choice dialog is built from the app's own list of languages.
                final LocalePref pref = CoreApp.InstanceHolder.getInstance().configStore;
                if (LocaleSupport.isLocaleConfigEnabled(prefWnd)) {
                    LocaleManager2.openLocaleSettings(prefWnd);
                } else {
                    final String sysDefaultLabel = prefWnd.getString(2131886338);
                    final String curTag = LocaleManager2.toLocaleTag(LocaleManager2.getLocale(prefWnd));
                    final String title = prefWnd.getString(2131886339);
                    if (LocaleSupport.isLocaleConfigEnabled(prefWnd)) {
                        LocaleManager2.openLocaleSettings(prefWnd);
                    } else {
                        // Both arrays have 20 slots, and they are filled index by index from the
                        // first 20 entries of LocalePref.LOCALES.
                        final String[] names = new String[20];
                        final Locale[] locales = new Locale[20];
                        String savedLang = "";
                        // A failed read leaves savedLang empty, which is treated the same as
                        // having no saved language.
                        try {
                            savedLang = pref.readStoredLocale(prefWnd);
                        } catch (Exception ignored) {
                        }
                        final boolean noSavedLang = TextUtils.isEmpty(savedLang);
                        final String[] langs = LocalePref.LOCALES;

                        // with no saved language, the system default entry is the selected one
                        int selIdx = -1;
                        if (noSavedLang) {
                            for (int i = 0; i < 20; i++) {
                                if (TextUtils.isEmpty(langs[i])) {
                                    selIdx = i;
                                    break;
                                }
                            }
                        }

                        int sysDefaultIdx = -1;
                        for (int i = 0; i < 20; i++) {
                            String lang = langs[i];
                            Locale locale;
                            if (!TextUtils.isEmpty(lang)) {
                                // A bare "zh" entry is shown and stored as the zh_TW locale.
                                if (lang.equals("zh")) {
                                    lang = "zh_TW";
                                }
                                final Pair pair = LocaleManager2.splitLocaleTag(lang);
                                final String language = (String) pair.first;
                                String country;
                                // A country is used only when both parts are non-empty. A pair of
                                // "pt" and "BR" makes a two-part Locale, a language alone makes a
                                // one-part Locale, and an empty language gives no locale.
                                if (!language.isEmpty() && !(country = (String) pair.second).isEmpty()) {
                                    locale = new Locale(language, country);
                                } else if (!language.isEmpty()) {
                                    locale = new Locale(language);
                                } else {
                                    locale = null;
                                }
                            } else {
                                locale = null;
                            }

                            // Slots with no locale are labelled with the system default text and
                            // given the configured system locale, or Locale.getDefault() when none
                            // is configured. The index of the last such slot is remembered for the
                            // check below.
                            if (locale != null) {
                                names[i] = LocaleManager2.getDisplayName(locale);
                                locales[i] = locale;
                            } else {
                                names[i] = sysDefaultLabel;
                                Locale sysLocale = LocaleManager2.getConfigLocale(ResourceUtils.getLocalizedResources().getConfiguration());
                                if (sysLocale == null) {
                                    sysLocale = Locale.getDefault();
                                }
                                locales[i] = sysLocale;
                                sysDefaultIdx = i;
                            }

                            // The first slot whose language matches the current tag is selected,
                            // unless the empty slot was already picked because no language was
                            // saved.
                            if ((selIdx == -1) && LocaleManager2.isSameLanguage(lang, curTag)) {
                                selIdx = i;
                            }
                        }

                        // When nothing matched, the system default slot is checked if its locale's
                        // language equals the current one. Otherwise the index stays -1, and the
                        // dialog then shows no item checked.
                        final int checkedIdx = ((selIdx == -1) && (sysDefaultIdx >= 0)
                                && LocaleManager2.isSameLanguage(LocaleManager2.toLocaleTag(locales[sysDefaultIdx]), curTag)) ? sysDefaultIdx : selIdx;
                        // LocaleClickListener receives the shown locales and the raw tags, matched
                        // by index, along with the store to write the choice into.
                        DialogFactory.createDialogBuilder(prefWnd).setTitle(title)
                                .setSingleChoiceItems(names, checkedIdx, new LocaleClickListener(pref, prefWnd, locales, langs))
                                .setNegativeButton(android.R.string.cancel, null).show();
                    }
                }
            } else if (key.equals("share_app")) {
                // Request 10 is passed to shareApp, and the activity result handler does nothing
                // for it.
                CommonUtils.shareApp(prefWnd, 10);
                return true;
            } else if (key.equals("more_apps")) {
                CustomTabsHelper.openMoreApps(prefWnd);
                return true;
            } else if (key.equals("view_on_market")) {
                openMarketDetails(-1, prefWnd, prefWnd.getPackageName());
                return true;
            } else if (key.equals("app_log")) {
                prefWnd.startActivity(new Intent(prefWnd, AppLogWnd.class));
                return true;
            } else if (key.equals("open_source_licenses")) {
                // AboutWnd opens with 9 here and with 0 for the about key, and -1 in both cases.
                AboutWnd.start(9, -1, prefWnd);
                return true;
            } else if (key.equals("purchased_lic")) {
                LicWnd.launch(prefWnd);
                return true;
            } else if ("my_subs".equals(key)) {
                // Opens the store's subscription page in any app that handles the web URI. If none
                // does, a message dialog is shown instead.
                final Intent mi = new Intent(Intent.ACTION_VIEW);
                mi.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                try {
                    prefWnd.startActivity(mi);
                } catch (Exception e) {
                    MessageDialog.showMessage(prefWnd, null, prefWnd.getString(2131886318));
                }
                return true;
            } else if (key.equals("about")) {
                AboutWnd.start(0, -1, prefWnd);
                return true;
            }

            // Keys not handled above report the click as not consumed.
            return false;
        }

        /**
         * Writes the option as on, then, when a fragment is given, ticks its switch so the screen
         * shows the stored state. setChecked is skipped when the switch is already checked.
         */
        public static void enableLastActivatedProfileNoty(Context context, PrefsFragment prefsFragment) {
            final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("noty_last_activated_profile_enable", true);
            PrefsEditorUtil.applyOrCommit(editor);

            if (prefsFragment != null) {
                final PreferenceManager pmgr = prefsFragment.getPreferenceManager();
                final TwoStatePreference pref = (TwoStatePreference) pmgr.findPreference("noty_last_activated_profile_enable");
                if ((pref != null) && !pref.isChecked()) {
                    pref.setChecked(true);
                }
            }
        }

        /**
         * When rules are on but neither quick buttons nor the last-activated notification is
         * enabled, the last-activated one is turned on first. A notice follows only if the context
         * can host a fragment dialog.
         */
        public static void onEnableRuleChanged(Context context, PrefsFragment prefsFragment) {
            if (isEnableRule(context)
                    && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("noty_quick_btn_enable", false)
                    && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("noty_last_activated_profile_enable", true)) {
                enableLastActivatedProfileNoty(context, prefsFragment);

                if (context instanceof FragmentActivity) {
                    MessageDialogFragment.showFrom((FragmentActivity) context, null, context.getString(2131886532));
                }
            }

            // The service work runs through AsyncRunner and reads enable_rule again there, so it
            // acts on the value stored when the job runs rather than the one seen above.
            AsyncRunner.execute(new AsyncRunner.Job() {
                @Override
                public final void run() {
                    final CoreApp app = CoreApp.InstanceHolder.getInstance();
                    if (PreferenceManager.getDefaultSharedPreferences(app).getBoolean("enable_rule", false)) {
                        DiagnosticLog.logInfo(app, "\"Enable rule\" manually checked");
                        Toaster.logInfo(app, 2131886769, app.getString(2131887051));
                        BgSrvc.startService(app);
                        BgPlaySrvc.startIfAllowed(app);
                        RuleManager.scheduleCommand();
                    } else {
                        DiagnosticLog.logInfo(app, "\"Enable rule\" manually unchecked");
                        Toaster.logInfo(app, 2131886770, app.getString(2131887051));
                        // BgSrvc is stopped only when its state is not 0. A failing stopService is
                        // reported and not thrown.
                        if (BgSrvc.serviceState.get() != 0) {
                            final Intent intent = new Intent(app, BgSrvc.class);
                            try {
                                app.stopService(intent);
                            } catch (Exception e) {
                                BaseApp.AppAccess.reportException("stopService, " + intent, e);
                            }
                        }
                        // From API 26, if the listener service's "slapn" flag is set, the snooze
                        // action is sent with "s" false. Without notification access, only a log
                        // line is written.
                        if (Build.VERSION.SDK_INT >= 26) {
                            if (MultiProcessPreferencesManager.openPreferences(app, "noty_listener_srvc").getBoolean("slapn", false)) {
                                if (NotyListenerSrvc.hasNotificationAccess(app)) {
                                    final Intent intent = new Intent(app, NotyListenerSrvc.class);
                                    intent.setAction(NotyListenerSrvc.SNOOZE_LAST_ACTIVATED_PROFILE_ACTION);
                                    intent.putExtra("s", false);
                                    IntentUtils.startServiceSafely(app, intent);
                                } else {
                                    DiagnosticLog.logInfo(app, "unsnooze last activated noty: noty access is not allowed!");
                                }
                            }
                        }
                        RuleManager.startRuleService();
                    }
                    // These steps run for both states, so notifications, bus subscribers and
                    // receivers all see the new value. setPackage limits the broadcast to this
                    // app's package.
                    NotificationHelper.notifyRuleDisabled(app);
                    NotificationHelper.scheduleNoActiveCheck();
                    ProfileManager.postLastActivatedNotification(app);
                    BusRegistry.INSTANCE.postSticky(EnableRuleChangedEvent.INSTANCE);

                    final Context appContext = CoreApp.InstanceHolder.getInstance();
                    final Intent intent = new Intent("com.lorsaza.gphone.ap.ActionEnableRuleOptionChanged");
                    intent.setPackage(appContext.getPackageName());
                    IntentUtils.sendBroadcastSafely(appContext, intent);
                }
            });
        }

        /**
         * Writes enable_rule only when it differs from the stored value, so a repeated call does
         * not rewrite the key. When a fragment is given, its switch is also brought into line.
         */
        public static void applyEnableRule(Context context, boolean enabled, PrefsFragment prefsFrg) {
            if (isEnableRule(context) != enabled) {
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("enable_rule", enabled);
                PrefsEditorUtil.applyOrCommit(editor);
            }

            if (prefsFrg != null) {
                final PreferenceManager pmgr = prefsFrg.getPreferenceManager();
                final TwoStatePreference pref = (TwoStatePreference) pmgr.findPreference("enable_rule");
                if ((pref != null) && (pref.isChecked() != enabled)) {
                    pref.setChecked(enabled);
                }
            }
        }

        /**
         * Stored values of the priority lists are "0", "2" and "-2", the same numbers that
         * getPriorityLabel maps to labels.
         */
        public static String[] getPriorityValues() {
            return new String[]{
                    Integer.toString(0),
                    Integer.toString(2),
                    Integer.toString(-2)
            };
        }

        /**
         * 2 and -2 each get their own label. Any other value, 0 included, gets the third.
         */
        public static String getPriorityLabel(FragmentActivity fa, int priorityId) {
            final int labelResId;
            if (priorityId == 2) {
                labelResId = 2131886967;
            } else if (priorityId == -2) {
                labelResId = 2131886956;
            } else {
                labelResId = 2131886958;
            }

            return fa.getString(labelResId);
        }

        /**
         * The order matches getPriorityValues. The 0 entry is a plain label, while the 2 and -2
         * entries each add a second string lowercased in the app locale.
         */
        public static String[] getRuleOptionLabels(FragmentActivity fa) {
            Locale loc = LocaleManager2.getAppLocale();

            return new String[]{
                    fa.getString(2131886958),
                    fa.getString(2131886967) + " - " +
                            fa.getString(2131886968).toLowerCase(loc),
                    fa.getString(2131886956) + " - " +
                            fa.getString(2131886957).toLowerCase(loc)
            };
        }

        /**
         * Builds the text shown for the backup folder, or returns null when none is set. For a
         * folder rather than a file, the name is URL-decoded, and a missing or unwritable folder
         * gets an extra line above it. A further line is added when the path starts with the
         * canonical path of an external app directory. For example, a path of
         * /storage/X/Android/data/p/backup with a root of /storage/X/Android/data/p adds that
         * line.
         */
        public static String getBackupPath(Context context) {
            final DocumentFileEntry backupDir = LocalStorageBackupAgentSrvc.getBackupFolder(context, false);

            if (backupDir != null) {
                String ret = backupDir.getName();
                if (!backupDir.file.isFile()) {
                    ret = Uri.decode(ret);
                    final DocumentFile file = backupDir.file;

                    if (!file.exists() || !file.canWrite()) {
                        ret = context.getString(2131886226) + "\n" + ret;
                    }
                }

                // Canonical paths resolve links and dot segments so the prefix test compares paths
                // in the same form. The absolute path is the fallback when an I/O error occurs.
                final File backupDirPath = new File(ret);
                String backupDirPathName;
                try {
                    backupDirPathName = backupDirPath.getCanonicalPath();
                } catch (IOException ignored) {
                    backupDirPathName = backupDirPath.getAbsolutePath();
                }

                final ArrayList<File> roots = StorageUtil.getExternalAppDirs(context);
                for (File node : roots) {
                    String removableStoragePath;
                    try {
                        removableStoragePath = node.getCanonicalPath();
                    } catch (IOException ignored) {
                        removableStoragePath = node.getAbsolutePath();
                    }

                    // The loop stops at the first matching root, so the line is added at most
                    // once.
                    if (backupDirPathName.startsWith(removableStoragePath)) {
                        ret = new StringBuilder(ret).append("\n").append(context.getString(2131886285)).toString();
                        break;
                    }
                }

                return ret;
            }

            return null;
        }

        /**
         * getLong here takes the default first and the key second. A restore_time of 0 means no
         * restore has happened yet and shows the fixed text. Any other value is formatted as a
         * medium date and time in the app locale.
         */
        public final void updateRestoreSummary(FragmentActivity fa) {
            final Preference restore_data_storage = getPreferenceManager().findPreference("restore_data_storage");

            if (restore_data_storage != null) {
                final long restoreTime = LocalStorageBackupAgentSrvc.getStoragePrefs(fa).getLong(0L, "restore_time");
                if (restoreTime == 0L) {
                    restore_data_storage.setSummary(2131887042);
                } else {
                    restore_data_storage.setSummary(fa.getString(2131887043, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, LocaleManager2.getAppLocale()).format(restoreTime)));
                }
            }
        }

        /**
         * Same pattern with backup_time: 0 shows the fixed text, and any other value shows the
         * formatted time.
         */
        public final void updateBackupDataSummary(FragmentActivity fa) {
            final Preference backup_data_storage = getPreferenceManager().findPreference("backup_data_storage");

            if (backup_data_storage != null) {
                final long backupTime = LocalStorageBackupAgentSrvc.getStoragePrefs(fa).getLong(0L, "backup_time");
                if (backupTime == 0L) {
                    backup_data_storage.setSummary(2131887038);
                } else {
                    backup_data_storage.setSummary(fa.getString(2131887032, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, LocaleManager2.getAppLocale()).format(backupTime)));
                }
            }
        }

        /**
         * Same pattern with auto_backup_time: 0 shows the fixed text, and any other value shows
         * the formatted next time.
         */
        public final void updateAutoBackupSummary(FragmentActivity fa) {
            final Preference auto_backup = getPreferenceManager().findPreference("auto_backup_storage");

            if (auto_backup != null) {
                final long nextTm = LocalStorageBackupAgentSrvc.getStoragePrefs(fa).getLong(0L, "auto_backup_time");
                if (nextTm == 0L) {
                    auto_backup.setSummary(2131887031);
                } else {
                    auto_backup.setSummary(fa.getString(2131887032, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, LocaleManager2.getAppLocale()).format(nextTm)));
                }
            }
        }

        /**
         * The two arrays are parallel. The stored value, "show_opts" by default, is looked up in
         * the values array, and its index picks the label. With no match, the summary is cleared.
         */
        public final void updateTapActionSummary(FragmentActivity fa) {
            final Preference noty_quick_btn_tap_action = getPreferenceManager().findPreference("noty_quick_btn_tap_action");

            if (noty_quick_btn_tap_action != null) {
                final String[] labels = fa.getResources().getStringArray(2130903047);
                final String[] items = fa.getResources().getStringArray(2130903046);
                final String enabledIds = PreferenceManager.getDefaultSharedPreferences(fa).getString("noty_quick_btn_tap_action", "show_opts");

                for (int i = 0; i < items.length; ++i) {
                    if (enabledIds.equals(items[i])) {
                        noty_quick_btn_tap_action.setSummary(labels[i]);
                        return;
                    }
                }

                noty_quick_btn_tap_action.setSummary(null);
            }
        }

        /**
         * Shows the backup path text, or clears the summary when getBackupPath returns null
         * because no folder is set.
         */
        public final void updateSyncFolderSummary(FragmentActivity pw) {
            final Preference sync_storage_folder = getPreferenceManager().findPreference("sync_storage_folder");

            if (sync_storage_folder != null) {
                final String path = getBackupPath(pw);
                sync_storage_folder.setSummary(path);
            }
        }

        /**
         * The path appears only when sync is on. Sync off, or no folder set, shows the fixed text.
         */
        public final void updateBackupGroupSummary(FragmentActivity pw) {
            final Preference backup_group = getPreferenceManager().findPreference("backup_group");

            if (backup_group != null) {
                final boolean syncStorage = PrefWnd.isSyncStorage(pw);
                final String path = (syncStorage) ? getBackupPath(pw) : null;
                backup_group.setSummary((path == null) ? pw.getString(2131887036) : path);
            }
        }

        /**
         * A negative value shows the selection dialog's failure message; other values show
         * nothing.
         */
        public void onEventMainThread(ClientFactories.IntHolder result) {
            if (result.value < 0) {
                SelBackupFilesDialog.MessageHelper.INSTANCE.show(getActivity());
            }
        }

        /**
         * Reports a finished backup in a dialog and names the written file when it succeeded.
         */
        public void onEventMainThread(SharedRegistry.SelectionState selection) {
            final int backupIndex = selection.index;
            final PrefWnd frag = (PrefWnd) getActivity();
            if (frag == null)
                return;

            // A negative count means the backup failed.
            if (backupIndex < 0) {
                MessageDialogFragment.showFrom(frag, frag.getString(2131887039), frag.getString(2131886506));
            } else {
                MessageDialogFragment.showFrom(frag, frag.getString(2131887039), frag.getString(2131886505, selection.file.getName()));
            }
        }

        public void onEventMainThread(SharedRegistry.EmptyHolder started) {
            // The flag is set before the activity check, so it follows the backup even while the
            // fragment is detached.
            backupInProgress = true;
            final PrefWnd frag = (PrefWnd) getActivity();
            if (frag == null)
                return;

            frag.updateBackPressedCallback();

            Preference backup_data_storage = getPreferenceManager().findPreference("backup_data_storage");

            if ((backup_data_storage != null) && PreferenceManager.getDefaultSharedPreferences(frag).getBoolean("sync_storage", false)) {
                // The backup button is disabled only while sync is on, which is also when it is
                // enabled again on finish.
                backup_data_storage.setEnabled(false);
            }
        }

        public void onEventMainThread(SharedRegistry.SingletonHolder finished) {
            // Cleared before the activity check, so a detached fragment does not keep blocking
            // later backups.
            backupInProgress = false;
            final PrefWnd frag = (PrefWnd) getActivity();
            if (frag == null)
                return;

            frag.updateBackPressedCallback();

            // Both summaries are refreshed because a finished backup updates the stored backup and
            // auto backup times.
            updateAutoBackupSummary(frag);
            updateBackupDataSummary(frag);
            Preference backup_data_storage = getPreferenceManager().findPreference("backup_data_storage");
            if ((backup_data_storage != null) && PreferenceManager.getDefaultSharedPreferences(frag).getBoolean("sync_storage", false)) {
                backup_data_storage.setEnabled(true);
            }
        }

        public void onEventMainThread(ClientFactories.Marker started) {
            // Set before the activity check, like the backup flag, so it follows the restore even
            // while detached.
            restoreInProgress = true;
            final PrefWnd frag = (PrefWnd) getActivity();
            if (frag == null)
                return;

            frag.updateBackPressedCallback();

            final String title = frag.getString(2131887044);
            final String msg = frag.getString(2131886373);
            final ProgressDialogFragment dlg = new ProgressDialogFragment();
            final FragmentManager fm = frag.getSupportFragmentManager();
            final String tag = ProgressDialogFragment.TAG;
            final Fragment fragment = fm.findFragmentByTag(tag);
            // The dialog is shown only if none with the same tag exists and the window is valid,
            // so a recreated activity does not get a second progress dialog.
            if ((fragment == null) && !BaseFragmentWnd.IsWndInvalid(frag)) {
                final Bundle args = new Bundle();
                args.putCharSequence(ProgressDialogFragment.TITLE_KEY, title);
                args.putCharSequence(ProgressDialogFragment.MESSAGE_KEY, msg);
                dlg.setArguments(args);
                dlg.show(fm, tag);
            }

            Preference restore_data_storage = getPreferenceManager().findPreference("restore_data_storage");
            if ((restore_data_storage != null) && PreferenceManager.getDefaultSharedPreferences(frag).getBoolean("sync_storage", false)) {
                restore_data_storage.setEnabled(false);
            }
        }

        public void onEventMainThread(ClientFactories.EmptyMarker finished) {
            // Cleared before the activity check, so a detached fragment does not keep blocking
            // later restores.
            restoreInProgress = false;
            final PrefWnd frag = (PrefWnd) getActivity();
            if (frag == null)
                return;

            frag.updateBackPressedCallback();
            final ProgressDialogFragment dlg = (ProgressDialogFragment) frag.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG);
            if (dlg != null) {
                final FragmentActivity fa = dlg.getActivity();
                // Dismisses when the dialog has no activity or its activity is usable.
                // dismissAllowingStateLoss works after the state has been saved, and any remaining
                // error is ignored.
                if ((fa == null) || ActivityHelper.isActivityUsable(fa)) {
                    try {
                        dlg.dismissAllowingStateLoss();
                    } catch (Exception ignored) {
                    }
                }
            }

            updateRestoreSummary(frag);
            final Preference restore_data_storage = getPreferenceManager().findPreference("restore_data_storage");
            if ((restore_data_storage != null) && PreferenceManager.getDefaultSharedPreferences(frag).getBoolean("sync_storage", false)) {
                restore_data_storage.setEnabled(true);
            }
        }

        public void onEvent(RestartEvent event) {
            final PrefWnd wnd = (PrefWnd) getActivity();
            if (wnd == null)
                return;

            // The sticky event is removed, so it is handled once instead of being delivered again
            // on the next registration. The prompt is skipped when a restart is already running.
            BusRegistry.INSTANCE.removeStickyEvent(event);

            if (!wnd.restoreInProgress) {
                ConfirmDialogFragment.show(wnd, "restart_dlg", wnd.getString(2131887044), wnd.getString(2131886542), wnd.getString(2131887113), null);
            }
        }
    }

    @Override
    public final void onPositive(String tag) {
        if ("restart_dlg".equals(tag)) {
            if (!restoreInProgress) {
                restoreInProgress = true;
                updateBackPressedCallback();

                final String title = getString(2131887113);
                final String message = getString(2131886373);

                final ProgressDialogFrg dlg = new ProgressDialogFrg(this, 0);
                final NumberFormat numberFormat = NumberFormat.getPercentInstance();
                numberFormat.setMaximumFractionDigits(0);

                dlg.setTitle(title);
                dlg.setMessage(message);
                final ProgressBar bar = dlg.progressBar;
                if (bar != null) {
                    // If the dialog has not built its bar yet, the indeterminate field is set so
                    // the bar can use it when it is created.
                    bar.setIndeterminate(true);
                } else {
                    dlg.indeterminate = true;
                }
                dlg.setCancelable(true);
                dlg.setOnCancelListener(null);
                dlg.show();

                DiagnosticLog.logInfo(this, "restart for applying restored data");

                final AppRestartAction restarter = new AppRestartAction();
                CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, CoroutineContexts.ioContext, null, new CallInBackgroundCoroutine(500L, restarter, null), 2);
            }
        } else if ("show_purchase_dlg".equals(tag)) {
            LicWnd.launch(this);
        }
    }

    @Override
    public final void onNegative(String tag) {
    }

    @Override
    public final PrefWnd.PrefsFragment getHost() {
        // Returns the fragment created with the activity, so it is available before the fragment
        // is attached.
        return prefsFragment;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // Registers for refreshes when the ad becomes visible. onDestroy unregisters, whether or
        // not registration happened.
        if (visible) {
            WindowRefreshHelper.getInstance().register(this);
        }
    }

    @Override
    public final String getPagePath() {
        return "/Settings";
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        // Only on the first fragment resume is the ad for the settings page shown and a refresh
        // scheduled. The back callback is updated on every resume.
        if (GetResumeFragmentsCalledCount() == 1) {
            showAd("/Ad/Settings");

            WindowRefreshHelper.scheduleRefresh(this);
        }

        updateBackPressedCallback();
    }

    @Override
    public final void onDestroy() {
        WindowRefreshHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public final void onStopped() {
    }

    @Override
    public final void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result of the share request, which needs no handling.
            case 10: {
                break;
            }
            case 11: {
                // DirPickerWnd returns result code 1 with the path in selected_dir. The path is
                // saved as backup_path, the auto backup schedule follows the new folder when auto
                // backup is on, and the summary is refreshed. An empty path changes nothing.
                if ((resultCode == 1) && (data != null)) {
                    final String selectedDir = data.getStringExtra("selected_dir");
                    if (!TextUtils.isEmpty(selectedDir)) {
                        JsonPrefs pref = LocalStorageBackupAgentSrvc.getStoragePrefs(this);
                        JsonPrefs.Editor editor = pref.new Editor();

                        editor.putObject(selectedDir, "backup_path");
                        editor.commit();

                        if (PrefWnd.isAutoBackupStorage(this)) {
                            LocalStorageBackupAgentSrvc.updateAutoBackupSchedule(this);
                        }

                        PrefsFragment prefs = prefsFragment;
                        prefs.updateSyncFolderSummary(this);
                    }
                }
                break;
            }
            case 12: {
                if ((resultCode == RESULT_OK) && (data != null)) {
                    final Uri uri = data.getData();
                    final int flags = data.getFlags();
                    if (uri != null) {
                        // Access is persisted only when both read and write grants came back.
                        // takePersistableUriPermission keeps that access after restarts, and the
                        // tree URI string is then saved as backup_path.
                        if (((flags & Intent.FLAG_GRANT_READ_URI_PERMISSION) == Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                && ((flags & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == Intent.FLAG_GRANT_WRITE_URI_PERMISSION)) {
                            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            String selectedDir = uri.toString();

                            JsonPrefs pref = LocalStorageBackupAgentSrvc.getStoragePrefs(this);
                            JsonPrefs.Editor editor = pref.new Editor();

                            editor.putObject(selectedDir, "backup_path");
                            editor.commit();

                            if (PrefWnd.isAutoBackupStorage(this)) {
                                LocalStorageBackupAgentSrvc.updateAutoBackupSchedule(this);
                            }

                            PrefsFragment prefs = prefsFragment;
                            prefs.updateSyncFolderSummary(this);
                        } else {
                            // A picked folder that lacks either grant is rejected with a message
                            // naming the URI.
                            MessageDialogFragment.showFrom(this, null, "Failed to write data to " + uri);
                        }
                    }
                }
                break;
            }
            case 13:
                // Permissions were granted, so the screen is opened again through launch, whose
                // permission check now passes.
                if (resultCode == RESULT_OK) {
                    PrefWnd.launch(this);
                }
                break;
            case 14: {
                boolean result = false;

                if ((data != null) && (resultCode == RESULT_OK)) {
                    final Uri uri = data.getData();
                    if (uri != null) {
                        // We restore data from uri directly.
                        final MediaSource src = MediaSource.fromUri(this, uri);
                        if (src == null) {
                            DiagnosticLog.logInfo(this, "error when restoring data from " + uri);
                        } else {
                            final String name = src.getDisplayName();
                            // Only a file name ending in ".ap" is treated as a backup; any other
                            // name, a null source or a failed restore shows the failure message.
                            if ((name != null) && name.endsWith(".ap")) {
                                result = LocalStorageBackupAgentSrvc.requestRestoreFromStorage(this, src);
                            } else {
                                DiagnosticLog.logInfo(this, "error when restoring data from " + name);
                            }
                        }
                    }

                    // The failure message appears whenever an OK result with data did not lead to
                    // a successful restore request. A cancelled picker shows nothing.
                    if (!result) {
                        SelBackupFilesDialog.MessageHelper.INSTANCE.show(this);
                    }
                }
                break;
            }
            case 15: {
                // Back from AppSetupWnd. Rules are switched on only when the offer no longer
                // applies and they are still off; a cancelled setup with the offer still pending
                // leaves them off.
                final PrefsFragment prefsFrg = prefsFragment;
                final boolean showWelcome = SetupState.OfferCheck.check(this);

                if (!showWelcome && !PrefWnd.isEnableRule(this)) {
                    PrefsFragment.applyEnableRule(this, true, prefsFrg);
                }

                break;
            }
            default:
                // Any other request code goes to the base handler.
                super.onActivityResultFragments(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Does nothing without a host, with an invalid window, or when a license is already active. A
     * PrefWnd host gets a confirm fragment tagged show_purchase_dlg, which onPositive answers.
     * Other hosts get a plain dialog whose positive button goes to LicenseDialogListener.
     */
    public static void showPurchaseDialog(HostActivity ha) {
        if (ha == null)
            return;

        if (blBaseGgFrgWnd.IsWndInvalid(ha)) {
            return;
        }

        if (Features.instance.licenseActive.get()) {
            return;
        }

        if ((ha instanceof ConfirmDialog.ConfirmCallback) && (ha instanceof PrefWnd)) {
            ConfirmDialogFragment.show(ha, "show_purchase_dlg", ha.getString(2131886850), ha.getString(2131886538), ha.getString(2131886375), ha.getString(2131886317));
            return;
        }

        DialogFactory.createDialogBuilder(ha).setTitle(2131886850).setMessage(2131886538).setPositiveButton(ha.getString(2131886375), new LicenseDialogListener(ha)).setNegativeButton(ha.getString(2131886317), null).show();
    }

    @Override
    public final AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131493164);

        // When the navigation bar is drawn transparent, extra bottom margin space is added so
        // content is not hidden behind it.
        if (ShowTransparentNavigationBar(requireView(2131297275), null)) {
            blBaseGgFrgWnd.ExtraSpace.addSpace(this, blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(2131296337)));
        }

        SetSupportActionBar(2131297276);

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor is created the first time any default is needed. All defaults go into it, and
        // it is applied once at the end.
        SharedPreferences.Editor medit = null;

        // The default for rule_priority is the opposite of enable_rule, so a user who already has
        // rules on at the first visit gets false.
        if (!settings.contains("rule_priority")) {
            medit = settings.edit();

            if (PrefWnd.isEnableRule(this)) {
                medit.putBoolean("rule_priority", false);
            } else {
                medit.putBoolean("rule_priority", true);
            }
        }

        if (!settings.contains("root_access")) {
            if (medit == null) {
                medit = settings.edit();
            }

            // On a rooted device the default follows hasWssPermission, the same default that
            // isRootAccessEnabled uses. Otherwise the default is false.
            if (RootUtils.isRooted()) {
                medit.putBoolean("root_access", SystemSettingsTasks.hasWssPermission(this));
            } else {
                medit.putBoolean("root_access", false);
            }
        }

        // Synchronizing Speak Notification enable option with Voice Reminder
        {
            final PreferencesRegistry.PreferencesHandle pref = VoiceReminderPrefs.getPrefs();
            final boolean enabled = pref.getBoolean("sn", false);

            // A value is written only when the two stores differ, so a match leaves the editor
            // unopened for this step.
            if (enabled != settings.getBoolean("speak_noty_enable", false)) {
                if (medit == null) {
                    medit = settings.edit();
                }
                medit.putBoolean("speak_noty_enable", enabled);
            }
        }

        if (!settings.contains("noty_quick_btn_bg_color")) {
            if (medit == null) {
                medit = settings.edit();
            }
            // Colors that were never set are seeded from color resources, or white for the icon
            // foreground, so the quick-button notification always reads a stored value.
            medit.putInt("noty_quick_btn_bg_color", getColor(2131101412));
        }

        if (!settings.contains("noty_quick_btn_text_color")) {
            if (medit == null) {
                medit = settings.edit();
            }
            medit.putInt("noty_quick_btn_text_color", getColor(2131101413));
        }

        if (!settings.contains("noty_quick_btn_icon_fg_color")) {
            if (medit == null) {
                medit = settings.edit();
            }
            medit.putInt("noty_quick_btn_icon_fg_color", Color.WHITE);
        }

        if (!settings.contains("noty_quick_btn_icon_bg_color")) {
            if (medit == null) {
                medit = settings.edit();
            }
            medit.putInt("noty_quick_btn_icon_bg_color", getColor(2131099993));
        }

        if (!settings.contains("use_alarm_clock")) {
            if (medit == null) {
                medit = settings.edit();
            }
            // Defaults to true only when Build.MANUFACTURER equals the first fixed string and
            // Build.BRAND does not equal the second, both compared ignoring case. Every other
            // device gets false.
            medit.putBoolean("use_alarm_clock", "huawei".equalsIgnoreCase(Build.MANUFACTURER) && !"google".equalsIgnoreCase(Build.BRAND));
        }

        if (!settings.contains("app_theme")) {
            if (medit == null) {
                medit = settings.edit();
            }
            // Same default as getAppTheme: 2 from API 29 and 0 below.
            medit.putString("app_theme", Integer.toString((Build.VERSION.SDK_INT >= 29) ? 2 : 0));
        }

        if (!settings.contains("distance_unit")) {
            if (medit == null) {
                medit = settings.edit();
            }
            // Same country rule as getDistanceUnit, so the seeded value matches the default that
            // method would compute.
            final String country = LocaleManager2.getAppLocale().getCountry().toUpperCase(Locale.US);
            int defUnit;
            switch (country) {
                case "LR":
                case "MM":
                case "US":
                    defUnit = 1;
                    break;
                default:
                    defUnit = 0;
                    break;
            }
            medit.putString("distance_unit", Integer.toString(defUnit));
        }

        if (medit != null) {
            // A single applyOrCommit writes every seeded key. Nothing is written when all keys
            // already existed and speak_noty_enable matched.
            PrefsEditorUtil.applyOrCommit(medit);
        }

        // The callback's availability is computed from the three in-progress flags.
        // updateBackPressedCallback passes the same expression to setEnabled.
        backPressedCallback = AddOnBackPressedCallback(new Availability() {
            @Override
            public final boolean isAvailable() {
                return restoreInProgress || prefsFragment.restoreInProgress || prefsFragment.backupInProgress;
            }
        });

        final PrefController ctrl = prefsFragment;
        final PrefController.FragmentSource source = ctrl.getFragment();
        final FragmentActivity activity = ctrl.prefWnd;
        final PrefController.PrefFragment fragment = (PrefController.PrefFragment) source;
        final FragmentManager fm = activity.getSupportFragmentManager();
        // The fragment is added only when the container is empty, so an activity recreated from
        // saved state keeps its restored fragment. The commit is skipped for an unusable activity,
        // and any commit error is ignored.
        if (fm.findFragmentById(2131296531) == null) {
            final FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(2131296531, fragment, null);
            if (ActivityHelper.isActivityUsable(activity)) {
                try {
                    transaction.commit();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Created together with the activity, so getHost, the back-press check and the result handlers
     * can use it before onCreate attaches it.
     */
    public final PrefWnd.PrefsFragment prefsFragment = new PrefsFragment(this);

    public final void updateBackPressedCallback() {
        // The callback is enabled while any of the three in-progress flags is set and disabled
        // once all are clear. The event handlers and onResumeFragments call this after each
        // change.
        if (backPressedCallback != null) {
            backPressedCallback.setEnabled(restoreInProgress || prefsFragment.restoreInProgress || prefsFragment.backupInProgress);
        }
    }
}
