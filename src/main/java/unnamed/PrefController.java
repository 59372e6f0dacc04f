/*
 * Drives a settings screen built from one preference XML tree. The nested fragment inflates the
 * tree and can make a requested sub-screen its root. It then wires click and change listeners,
 * fills in summaries and removes entries that the device, the target check or the license state
 * cannot use. The fragment gets its controller from the host activity, which must implement
 * PrefHost; the object it returns is a PrefWnd.PrefsFragment, a subclass of this controller, and
 * the hooks that do work cast to it. The controller in turn finds its fragment lazily through the
 * window's fragment manager. The shared-preference listener is registered in onResume and removed
 * in onDestroy, and bus registration is paired across onCreate and onDetach, both keyed on the
 * backup group being the root.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;

import com.lorsaza.gphone.ap.io.LocalStorageBackupAgentSrvc;
import com.lorsaza.gphone.ap.io.MyBackupAgent;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.pref.ProgressPref;
import com.lorsaza.gphone.ap.wnd.CrashlyticsConfigSwitch;
import com.lorsaza.gphone.ap.wnd.LicWnd;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.lorsaza.gphone.ap.wnd.PreferenceClickListener;
import com.lorsaza.gphone.ap.wnd.RemoteConfigSwitch;

import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Holds the owning window and a cached handle to the settings fragment. The helper methods below
 * reach the activity, the preference manager and the fragment through that handle, so they depend
 * on getFragment finding an attached fragment.
 */
public class PrefController {
    /**
     * Window whose support fragment manager getFragment searches for the settings fragment; it is
     * set once, in the constructor.
     */
    public final PrefWnd prefWnd;
    /**
     * Cached by getFragment on first use and null until then.
     */
    public PrefFragment fragment;

    /**
     * Type returned by getFragment; PrefFragment implements it, and callers cast the result back
     * to PrefFragment.
     */
    public interface FragmentSource {
        // marker interface
    }

    /**
     * Settings fragment whose lifecycle callbacks hand their work to the controller obtained from
     * the host activity. Each hook that does work first checks that a controller exists. A
     * fragment with no activity or no controller therefore does only what the base class does,
     * plus the layout pass in onViewCreated.
     */
    public static final class PrefFragment extends PrefScreenFragment implements FragmentSource {

        /**
         * Set to 0 in the static block below; getFragment reads it.
         */
        public static final int DEFAULT_INDEX;

        /**
         * Cached result of getController, filled lazily from the host activity.
         */
        public PrefController controller;

        static {
            DEFAULT_INDEX = 0;
        }

        @Override
        public void onDestroy() {
            // Unregistering here balances the registration in onResume; the listener is the
            // controller itself.
            PrefController controller = this.getController();
            if (controller != null) {
                PrefWnd.PrefsFragment prefsFragment = (PrefWnd.PrefsFragment) controller;
                PreferenceManager.getDefaultSharedPreferences(prefsFragment.getActivity()).unregisterOnSharedPreferenceChangeListener(prefsFragment);
                // Pending preference edits are reported to Android backup once, when the fragment
                // is destroyed, not on each change. The flag is then cleared so that a later
                // destroy does not report the same edits again.
                if (prefsFragment.prefChangePending) {
                    FragmentActivity activity = prefsFragment.getActivity();
                    Object[] lock = MyBackupAgent.BACKUP_LOCK;
                    // Any failure of the backup service call is swallowed, so teardown still
                    // reaches super.onDestroy.
                    try {
                        new BackupManager(activity).dataChanged();
                    } catch (Exception e) {
                    }
                    prefsFragment.prefChangePending = false;
                }
            }
            super.onDestroy();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only resolves the controller; result handling is left entirely to the base class.
            PrefController controller = this.getController();
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The base class runs first so that getActivity and the preference manager are ready
            // for the steps below.
            super.onCreate(savedInstanceState);
            PrefController controller = this.getController();
            if (controller != null) {
                PrefWnd.PrefsFragment prefsFragment = (PrefWnd.PrefsFragment) controller;
                prefsFragment.getPreferenceManager();
                Activity activity = prefsFragment.getActivity();
                // The page extra selects a sub-screen by number. A missing extra or 1 keeps the
                // full tree, 2 opens the backup group, 3 opens the SMS group, and any other number
                // falls back to the full tree. Example: page 3 sets the SMS title and targets
                // send_sms_group.
                BaseBundle extras = activity.getIntent().getExtras();
                String targetKey;
                if (extras != null) {
                    int page = extras.getInt(PrefWnd.pageExtraKey, 1);
                    if (page != 1) {
                        if (page == 2) {
                            activity.setTitle(R.string.backup_title);
                            targetKey = "backup_group";
                        } else if (page == 3) {
                            activity.setTitle(R.string.send_sms_title);
                            targetKey = "send_sms_group";
                        } else {
                            targetKey = null;
                        }
                    } else {
                        targetKey = null;
                    }
                } else {
                    targetKey = null;
                }
                // The XML must be inflated before findPreference can see the target key.
                PrefFragment fragment = (PrefFragment) prefsFragment.getFragment();
                try {
                    fragment.addPreferenceResource();
                    Activity hostActivity = fragment.getActivity();
                    if (hostActivity != null) {
                        Intent intent = hostActivity.getIntent();
                        BaseBundle intentExtras;
                        String screenKey;
                        // A screen key extra, when present, overrides the page-based choice; with
                        // no intent or no extras the page result stands.
                        if (intent != null && (intentExtras = intent.getExtras()) != null) {
                            screenKey = intentExtras.getString(PrefIntentExtras.EXTRA_SCREEN_KEY);
                        } else {
                            screenKey = null;
                        }
                        if (screenKey != null) {
                            targetKey = screenKey;
                        }
                        // open the requested sub screen as the root screen
                        if (targetKey != null) {
                            // Only a PreferenceScreen can become the new root. Any other
                            // preference type, or a key that is not found, leaves the full tree
                            // showing with the page title set above.
                            Preference preference = fragment.findPreference(targetKey);
                            if (preference instanceof PreferenceScreen) {
                                fragment.targetKey = targetKey;
                                PreferenceScreen screen = (PreferenceScreen) preference;
                                // The screen is detached from its parent before it becomes the
                                // root, so it is no longer nested in the old tree. The activity
                                // title then becomes the screen's own title, replacing the page
                                // title.
                                screen.getParent().removePreference(screen);
                                fragment.setPreferenceScreen(screen);
                                hostActivity.setTitle(screen.getTitle());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors while inflating or re-rooting are logged and the fragment keeps
                    // whatever tree it already has, so onCreate does not crash.
                    BaseApp app = BaseApp.instance;
                    BaseApp.AppAccess.logError("failed to add pref resource", e);
                }
                // Bus registration happens only when the backup group is the root, and onDetach
                // checks the same condition so that register and unregister stay paired. The root
                // is read after re-rooting: page 2 registers, while the full tree does not.
                Preference root = ((PrefFragment) prefsFragment.getFragment()).getPreferenceManager().getPreferenceScreen();
                if (root != null && "backup_group".equals(root.getKey())) {
                    BusRegistry.INSTANCE.register(prefsFragment);
                }
            }
        }

        /**
         * Pause and stop only resolve the controller; all other work is left to the base class.
         */
        @Override
        public void onPause() {
            super.onPause();
            this.getController();
        }

        @Override
        public void onStop() {
            this.getController();
            super.onStop();
        }

        @Override
        public void onResume() {
            // The listener registered on each resume is removed in onDestroy. The backup summaries
            // are refreshed every time the fragment resumes, not only when it is created.
            super.onResume();
            PrefController controller = this.getController();
            if (controller != null) {
                PrefWnd.PrefsFragment prefsFragment = (PrefWnd.PrefsFragment) controller;
                FragmentActivity activity = prefsFragment.getActivity();
                PreferenceManager.getDefaultSharedPreferences(activity).registerOnSharedPreferenceChangeListener(prefsFragment);
                prefsFragment.updateBackupGroupSummary(activity);
                prefsFragment.updateAutoBackupSummary(activity);
                prefsFragment.updateBackupDataSummary(activity);
                prefsFragment.updateRestoreSummary(activity);

                // On API 26 and above the notification-settings entry shows a warning summary only
                // when notifications are off for the app; when they are on, the summary is
                // cleared.
                if (DeviceChecks.isSdkAtLeast26()) {
                    Preference preference = prefsFragment.getPreferenceManager().findPreference("noty_sys_settings_v26");
                    if (preference != null) {
                        preference.setSummary(NotificationHelper2.areNotificationsEnabled(activity) ? null : activity.getString(R.string.noty_channel_is_off));
                    }
                }

            }
        }

        @Override
        public void onDetach() {
            PrefController controller = this.getController();
            if (controller != null) {
                PrefWnd.PrefsFragment prefsFragment = (PrefWnd.PrefsFragment) controller;
                Preference root = ((PrefFragment) prefsFragment.getFragment()).getPreferenceManager().getPreferenceScreen();
                if (root != null && "backup_group".equals(root.getKey())) {
                    BusRegistry.INSTANCE.unregister(prefsFragment);
                }
            }
            super.onDetach();
        }

        /**
         * The preference tree is added by the controller (addPreferenceResource in onCreate),
         * so nothing is inflated here.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        }

        /** Inflates the settings tree into this fragment's preference screen. */
        public final void addPreferenceResource() {
            addPreferencesFromResource(R.xml.preferences);
        }

        /**
         * Resolves the controller from the host activity on the first call and caches it; it
         * returns null while no activity is attached. The host activity must implement PrefHost,
         * or the cast throws ClassCastException.
         */
        public PrefController getController() {
            if (this.controller == null) {
                FragmentActivity activity = this.getActivity();
                if (activity != null) {
                    this.controller = ((PrefHost) activity).getHost();
                }
            }
            return this.controller;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // Everything inside this null check uses the controller's preference manager; without
            // a controller only the layout pass at the end runs.
            PrefController controller = this.getController();
            if (controller != null) {
                PrefWnd.PrefsFragment prefsFragment = (PrefWnd.PrefsFragment) controller;
                FragmentActivity activity = prefsFragment.getActivity();
                PreferenceManager preferenceManager = prefsFragment.getPreferenceManager();

                // noty system settings
                Preference preference = preferenceManager.findPreference("noty_sys_settings_v26");
                if (preference != null) {
                    // The system notification-settings link needs API 26 or above, so it is
                    // removed on older devices. This tests the running SDK, while isTarget26 below
                    // is a separate check that takes the activity.
                    if (Build.VERSION.SDK_INT >= 26) {
                        preference.setOnPreferenceClickListener(prefsFragment);
                    } else {
                        prefsFragment.removePreference(preference);
                    }
                }
                // When the target check passes, each notification block removes its in-app
                // additional-settings group and keeps the link to system settings. Otherwise the
                // link is removed and the in-app priority list is filled instead. The same pattern
                // repeats for the profile, quick button and last-activated-profile notifications.
                boolean isTarget26 = DeviceChecks.isTargetAtLeast26(activity);
                if (isTarget26) {
                    preference = preferenceManager.findPreference("profile_noty_addl_settings_group");
                    if (preference != null) {
                        prefsFragment.removePreference(preference);
                    }
                    preference = preferenceManager.findPreference("profile_noty_addl_settings_v26");
                    if (preference != null) {
                        preference.setOnPreferenceClickListener(prefsFragment);
                    }
                } else {
                    preference = preferenceManager.findPreference("profile_noty_addl_settings_v26");
                    if (preference != null) {
                        prefsFragment.removePreference(preference);
                    }
                    // Labels and values come from two parallel arrays, so they must match in
                    // length and order. The summary shows the label for the stored priority, not
                    // the raw value.
                    ListPreference lp = (ListPreference) preferenceManager.findPreference("profile_noty_priority");
                    if (lp != null) {
                        String[] labels = PrefWnd.PrefsFragment.getRuleOptionLabels(activity);
                        String[] priorities = PrefWnd.PrefsFragment.getPriorityValues();
                        lp.setEntries(labels);
                        lp.setEntryValues(priorities);
                        Preference priorityPreference = prefsFragment.getPreferenceManager().findPreference("profile_noty_priority");
                        if (priorityPreference != null) {
                            priorityPreference.setSummary(PrefWnd.PrefsFragment.getPriorityLabel(activity, PrefWnd.getProfileNotyPriority(activity)));
                        }
                    }
                }
                preference = preferenceManager.findPreference("profile_noty_bundle");
                if (preference != null) {
                    // Bundle entries are disabled and removed when notification groups are
                    // unsupported; the same check repeats below for the quick button and
                    // last-activated-profile bundles.
                    if (!NotificationHelper.isGroupSupported()) {
                        preference.setEnabled(false);
                        prefsFragment.removePreference(preference);
                    }
                }
                preference = preferenceManager.findPreference("noty_quick_btn_bundle");
                if (preference != null) {
                    if (!NotificationHelper.isGroupSupported()) {
                        preference.setEnabled(false);
                        prefsFragment.removePreference(preference);
                    }
                }
                preference = preferenceManager.findPreference("noty_quick_btn_tap_action");
                if (preference != null) {
                    Boolean cached = PrefWnd.rootAccessCache;
                    // The tap action only applies when rules are enabled, which defaults to false,
                    // so the entry is removed otherwise. When it is kept, it gets a change
                    // listener and a fresh summary.
                    boolean ruleEnabled = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("enable_rule", false);
                    if (ruleEnabled) {
                        preference.setOnPreferenceChangeListener(prefsFragment);
                        prefsFragment.updateTapActionSummary(activity);
                    } else {
                        prefsFragment.removePreference(preference);
                    }
                }
                if (isTarget26) {
                    preference = preferenceManager.findPreference("noty_quick_btn_addl_settings_group");
                    if (preference != null) {
                        prefsFragment.removePreference(preference);
                    }
                    preference = preferenceManager.findPreference("noty_quick_btn_addl_settings_v26");
                    if (preference != null) {
                        preference.setOnPreferenceClickListener(prefsFragment);
                    }
                } else {
                    preference = preferenceManager.findPreference("noty_quick_btn_addl_settings_v26");
                    if (preference != null) {
                        prefsFragment.removePreference(preference);
                    }
                    ListPreference lp = (ListPreference) preferenceManager.findPreference("noty_quick_btn_priority");
                    if (lp != null) {
                        String[] labels = PrefWnd.PrefsFragment.getRuleOptionLabels(activity);
                        String[] priorities = PrefWnd.PrefsFragment.getPriorityValues();
                        lp.setEntries(labels);
                        lp.setEntryValues(priorities);
                        Preference priorityPreference = prefsFragment.getPreferenceManager().findPreference("noty_quick_btn_priority");
                        if (priorityPreference != null) {
                            priorityPreference.setSummary(PrefWnd.PrefsFragment.getPriorityLabel(activity, PrefWnd.getNotyQuickBtnPriority(activity)));
                        }
                    }
                }
                preference = preferenceManager.findPreference("noty_last_activated_profile_bundle");
                if (preference != null) {
                    if (!NotificationHelper.isGroupSupported()) {
                        preference.setEnabled(false);
                        prefsFragment.removePreference(preference);
                    }
                }
                if (isTarget26) {
                    preference = preferenceManager.findPreference("noty_last_activated_profile_addl_settings_group");
                    if (preference != null) {
                        prefsFragment.removePreference(preference);
                    }
                    preference = preferenceManager.findPreference("noty_last_activated_profile_addl_settings_v26");
                    if (preference != null) {
                        preference.setOnPreferenceClickListener(prefsFragment);
                    }
                } else {
                    preference = preferenceManager.findPreference("noty_last_activated_profile_addl_settings_v26");
                    if (preference != null) {
                        prefsFragment.removePreference(preference);
                    }
                    ListPreference lp = (ListPreference) preferenceManager.findPreference("noty_last_activated_profile_priority");
                    if (lp != null) {
                        String[] labels = PrefWnd.PrefsFragment.getRuleOptionLabels(activity);
                        String[] priorities = PrefWnd.PrefsFragment.getPriorityValues();
                        lp.setEntries(labels);
                        lp.setEntryValues(priorities);
                        Preference priorityPreference = prefsFragment.getPreferenceManager().findPreference("noty_last_activated_profile_priority");
                        if (priorityPreference != null) {
                            priorityPreference.setSummary(PrefWnd.PrefsFragment.getPriorityLabel(activity, PrefWnd.getLastActivatedProfilePriority(activity)));
                        }
                    }
                }
                // Rule-disabled and no-active-rule notifications have no in-app fallback, so their
                // system-settings link is simply kept or removed.
                if (isTarget26) {
                    preference = preferenceManager.findPreference("notify_rule_disabled_addl_settings_v26");
                    if (preference != null) {
                        preference.setOnPreferenceClickListener(prefsFragment);
                    }
                } else {
                    preference = preferenceManager.findPreference("notify_rule_disabled_addl_settings_v26");
                    if (preference != null) {
                        prefsFragment.removePreference(preference);
                    }
                }
                if (isTarget26) {
                    preference = preferenceManager.findPreference("notify_no_active_rule_addl_settings_v26");
                    if (preference != null) {
                        preference.setOnPreferenceClickListener(prefsFragment);
                    }
                } else {
                    preference = preferenceManager.findPreference("notify_no_active_rule_addl_settings_v26");
                    if (preference != null) {
                        prefsFragment.removePreference(preference);
                    }
                }

                // Backup entries hand their events to the controller. Auto backup uses a change
                // listener and the others use click listeners.
                preference = preferenceManager.findPreference("backup_group");
                if (preference != null) {
                    preference.setOnPreferenceClickListener(prefsFragment);
                }
                preference = preferenceManager.findPreference("sync_storage");
                // Sync to storage is enabled only when external storage reports mounted. If
                // reading the state throws, the value stays "unknown" and the entry is disabled.
                if (preference != null) {
                    String storage = "unknown";
                    try {
                        storage = Environment.getExternalStorageState();
                    } catch (Throwable th) {
                    }
                    preference.setEnabled(Environment.MEDIA_MOUNTED.equals(storage));
                }
                preference = preferenceManager.findPreference("sync_storage_folder");
                if (preference != null) {
                    preference.setOnPreferenceClickListener(prefsFragment);
                }
                preference = preferenceManager.findPreference("auto_backup_storage");
                if (preference != null) {
                    preference.setOnPreferenceChangeListener(prefsFragment);
                }
                preference = preferenceManager.findPreference("backup_data_storage");
                if (preference != null) {
                    preference.setOnPreferenceClickListener(prefsFragment);
                }
                preference = preferenceManager.findPreference("restore_data_storage");
                if (preference != null) {
                    preference.setOnPreferenceClickListener(prefsFragment);
                }
                // The summary shows the stored maximum backup count, or 30 when nothing is saved.
                preference = (ProgressPref) preferenceManager.findPreference("max_backup_storage");
                if (preference != null) {
                    Boolean cached = PrefWnd.rootAccessCache;
                    int max = PreferenceManager.getDefaultSharedPreferences(activity).getInt("max_backup_storage", 30);
                    preference.setSummary(activity.getString(R.string.max_backup_storage_summary, max));
                }
                // Summaries are filled here for first display. onResume refreshes the same ones
                // again, except for the sync folder summary.
                prefsFragment.updateBackupGroupSummary(activity);
                prefsFragment.updateSyncFolderSummary(activity);
                prefsFragment.updateAutoBackupSummary(activity);
                prefsFragment.updateBackupDataSummary(activity);
                prefsFragment.updateRestoreSummary(activity);
                TwoStatePreference rootAccess = (TwoStatePreference) preferenceManager.findPreference("root_access");
                if (rootAccess != null) {
                    Boolean cached = PrefWnd.rootAccessCache;
                    // Without root access the switch is unchecked and disabled, so it cannot show
                    // an on state the device cannot honour.
                    if (PrefWnd.isRootAvailable()) {
                        rootAccess.setEnabled(true);
                    } else {
                        rootAccess.setChecked(false);
                        rootAccess.setEnabled(false);
                    }
                }
                preference = preferenceManager.findPreference("use_alarm_clock");
                if (preference != null) {
                    Boolean cached = PrefWnd.rootAccessCache;
                    preference.setEnabled(true);
                }
                // remove speak noty stuff when the device does not support it
                if (NotifAccessUtil.supportsNotifications() && ColorMath.hasTtsOrAccessibility()) {
                    // Reached only when both support checks pass; if either fails, the whole speak
                    // group is removed rather than single entries.
                    preference = preferenceManager.findPreference("speak_noty_enable");
                    if (preference != null) {
                        preference.setOnPreferenceChangeListener(prefsFragment);
                    }
                    preference = preferenceManager.findPreference("speak_noty_settings");
                    if (preference != null) {
                        preference.setOnPreferenceClickListener(prefsFragment);
                    }
                } else {
                    preference = preferenceManager.findPreference("speak_noty_group");
                    if (preference != null) {
                        prefsFragment.removePreference(preference);
                    }
                }
                ListPreference lp = (ListPreference) preferenceManager.findPreference("send_sms_max_limit");
                if (lp != null) {
                    // Fixed choices whose label and stored value are the same string; the summary
                    // shows the current limit from getSendSmsMaxLimit.
                    lp.setEntries(new String[]{"5", "10", "20", "30", "50", "100", "200", "500"});
                    lp.setEntryValues(new String[]{"5", "10", "20", "30", "50", "100", "200", "500"});
                    Preference findSendSmsMaxLimitPreference = prefsFragment.getPreferenceManager().findPreference("send_sms_max_limit");
                    if (findSendSmsMaxLimitPreference != null) {
                        findSendSmsMaxLimitPreference.setSummary(activity.getString(R.string.max_send_sms_limit_summary, PrefWnd.getSendSmsMaxLimit(activity)));
                    }
                }
                // Each add-on entry gets the controller as its click listener and an on or off
                // summary, depending on whether the add-on package is installed. The Wi-Fi and
                // Bluetooth entries are also disabled, with their summary cleared, when their
                // support check fails.
                Preference findSysSettingsAddonPreference = preferenceManager.findPreference("sys_settings_addon");
                if (findSysSettingsAddonPreference != null) {
                    findSysSettingsAddonPreference.setOnPreferenceClickListener(prefsFragment);
                    findSysSettingsAddonPreference.setTitle("SysSettings - aProfiles AddOn");
                    findSysSettingsAddonPreference.setSummary(!BaseAddonSettings.isInstalled("com.lorsaza.gphone.aprofile.addon.SysSettings") ? R.string.off : R.string.on);
                    findSysSettingsAddonPreference.setEnabled(true);
                }
                Preference findWifiSettingsAddonPreference = preferenceManager.findPreference("wifi_settings_addon");
                if (findWifiSettingsAddonPreference != null) {
                    findWifiSettingsAddonPreference.setOnPreferenceClickListener(prefsFragment);
                    findWifiSettingsAddonPreference.setTitle("WiFiSettings - aProfiles AddOn");
                    findWifiSettingsAddonPreference.setSummary(!BaseAddonSettings.isInstalled("com.lorsaza.gphone.aprofile.addon.WiFiSettings") ? R.string.off : R.string.on);
                    if (WifiSettingsAddon.isSupported()) {
                        findWifiSettingsAddonPreference.setEnabled(true);
                    } else {
                        findWifiSettingsAddonPreference.setEnabled(false);
                        findWifiSettingsAddonPreference.setSummary(null);
                    }
                }
                Preference findBtSettingsAddonPreference = preferenceManager.findPreference("bt_settings_addon");
                if (findBtSettingsAddonPreference != null) {
                    findBtSettingsAddonPreference.setOnPreferenceClickListener(prefsFragment);
                    findBtSettingsAddonPreference.setTitle("BtSettings - aProfiles AddOn");
                    findBtSettingsAddonPreference.setSummary(!BaseAddonSettings.isInstalled("com.lorsaza.gphone.aprofile.addon.BtSettings") ? R.string.off : R.string.on);
                    if (FrozenAppReporter.isDeviceSupported()) {
                        findBtSettingsAddonPreference.setEnabled(true);
                    } else {
                        findBtSettingsAddonPreference.setEnabled(false);
                        findBtSettingsAddonPreference.setSummary(null);
                    }
                }
                // The contrast binder gets a click listener that wraps the controller, and
                // BinderLifecycleObserver ties the binder to the activity lifecycle.
                PreferenceClickListener preferenceClickListener = new PreferenceClickListener(prefsFragment);
                boolean useDynamicColors = ContrastPreferences.useDynamicColors;
                ContrastPreferences.ContrastPreferenceBinder contrastPreferenceBinder = new ContrastPreferences.ContrastPreferenceBinder(activity, preferenceManager, preferenceClickListener);
                activity.getLifecycle().addObserver(new BinderLifecycleObserver(contrastPreferenceBinder));
                // These two config switches are passed to the usage-diagnostics change listener
                // below.
                CrashlyticsConfigSwitch crashlyticConfig = new CrashlyticsConfigSwitch();
                RemoteConfigSwitch remoteConfigSwitch = new RemoteConfigSwitch();
                preference = preferenceManager.findPreference("privacy_policy");
                if (preference != null) {
                    preference.setOnPreferenceClickListener(new PrivacyPolicyClickListener(activity));
                }
                // Usage diagnostics is offered only to pro users, where the switch shows the
                // opposite of the crash-reporting opt-out state. For everyone else the entry is
                // disabled and removed.
                TwoStatePreference usageDiagnostics = (TwoStatePreference) preferenceManager.findPreference("bl_send_usage_diagnostics");
                if (usageDiagnostics != null) {
                    BaseApp app = BaseApp.instance;
                    if (BaseApp.AppAccess.getInstance().isPro()) {
                        usageDiagnostics.setChecked(!CrashlyticsHelper.isOptedOut());
                        usageDiagnostics.setOnPreferenceChangeListener(new UploadCriticalSection(crashlyticConfig, remoteConfigSwitch));
                    } else {
                        usageDiagnostics.setEnabled(false);
                        prefsFragment.removePreference(usageDiagnostics);
                    }
                }
                // preference3 ends up null only when the consent entry is kept. Example: the entry
                // is present and privacy options are required, so it is enabled and preference3
                // becomes null. If it is present but not required, preference3 still holds it and
                // it is removed below.
                Preference preference2 = preferenceManager.findPreference("ad_consent");
                Preference preference3 = preference2;
                if (preference2 != null) {
                    if (GdprConsent.isPrivacyOptionsRequired()) {
                        PreferenceSummaries.updateSummary(preference2);
                        preference2.setEnabled(true);
                        preference2.setOnPreferenceClickListener(new PrivacyOptionsClickListener());
                        preference3 = null;
                    }
                }
                if (preference3 != null) {
                    preference3.setEnabled(false);
                    prefsFragment.removePreference(preference3);
                }
                preference = preferenceManager.findPreference("enable_rule");
                if (preference != null) {
                    preference.setOnPreferenceChangeListener(prefsFragment);
                }
                // A stored unit of 0 maps to the first label and any other value to the second, so
                // the entries array needs at least two items.
                preference = preferenceManager.findPreference("distance_unit");
                if (preference != null) {
                    int value = PrefWnd.getDistanceUnit(activity);
                    String[] entryLabels = activity.getResources().getStringArray(R.array.distance_unit_entries);
                    preference.setSummary(value == 0 ? entryLabels[0] : entryLabels[1]);
                }
                ListPreference appTheme = (ListPreference) preferenceManager.findPreference("app_theme");
                if (appTheme != null) {
                    String[] entries = activity.getResources().getStringArray(R.array.app_theme_entries);
                    String[] entryValues = activity.getResources().getStringArray(R.array.app_theme_entry_values);
                    // On API 29 and above a "system default" choice is appended with value "2".
                    // This assumes the stored value is the ordinal of ThemeModes.Mode, as setValue
                    // below uses it. Example: a 2-entry array becomes 3 entries with values ending
                    // in "2".
                    if (Build.VERSION.SDK_INT >= 29) {
                        String[] newEntries = Arrays.copyOf(entries, entries.length + 1);
                        newEntries[entries.length] = activity.getString(R.string.theme_system_default);
                        String[] newEntryValues = Arrays.copyOf(entryValues, entryValues.length + 1);
                        newEntryValues[entryValues.length] = Integer.toString(2);
                        entryValues = newEntryValues;
                        entries = newEntries;
                    }
                    appTheme.setEntries(entries);
                    appTheme.setEntryValues(entryValues);
                    // The value written into the list is the ordinal of the stored theme, so the
                    // selection lines up with the values array built above.
                    appTheme.setValue(Integer.toString(PrefWnd.getAppTheme(activity).ordinal()));
                    ThemeModes.Mode appTheme2 = PrefWnd.getAppTheme(activity);
                    String summary;
                    // Example: a stored ordinal of 3 with a two-item entries array is clamped to
                    // index 1, and a negative index is clamped to 0. The lookup uses the base
                    // array, so the system default label comes from this first branch instead.
                    if (appTheme2 == ThemeModes.Mode.SYSTEM_DEFAULT) {
                        summary = activity.getString(R.string.theme_system_default);
                    } else {
                        int index = appTheme2.ordinal();
                        String[] stringArray = activity.getResources().getStringArray(R.array.app_theme_entries);
                        if (index >= stringArray.length) {
                            index = stringArray.length - 1;
                        }
                        summary = stringArray[index < 0 ? 0 : index];
                    }
                    appTheme.setSummary(summary);
                }
                // The system colors option is removed when dynamic color is unavailable.
                if (!ColorRes.isDynamicColorAvailable()) {
                    preference = preferenceManager.findPreference("sys_colors");
                    if (preference != null) {
                        prefsFragment.removePreference(preference);
                    }
                }
                preference = preferenceManager.findPreference("sel_lang");
                if (preference != null) {
                    preference.setOnPreferenceClickListener(prefsFragment);
                    // The language summary shows the display name of the effective locale, or the
                    // generic summary when there is none.
                    Random random = CoreApp.random;
                    LocaleManager2 localeManager = LocaleManager2.localeManagerInstance;
                    Locale effectiveLocale = localeManager.getEffectiveLocale();
                    if (effectiveLocale != null) {
                        preference.setSummary(LocaleManager2.getDisplayName(effectiveLocale));
                    } else {
                        preference.setSummary(activity.getString(R.string.sel_lang_summary));
                    }
                }
                // Like my_subs and about below, these entries only hand their clicks to the
                // controller.
                preference = preferenceManager.findPreference("share_app");
                if (preference != null) {
                    preference.setOnPreferenceClickListener(prefsFragment);
                }
                preference = preferenceManager.findPreference("more_apps");
                if (preference != null) {
                    preference.setOnPreferenceClickListener(prefsFragment);
                }
                preference = preferenceManager.findPreference("view_on_market");
                if (preference != null) {
                    preference.setOnPreferenceClickListener(prefsFragment);
                }
                preference = preferenceManager.findPreference("app_log");
                if (preference != null) {
                    preference.setOnPreferenceClickListener(prefsFragment);
                }
                preference = preferenceManager.findPreference("open_source_licenses");
                if (preference != null) {
                    preference.setOnPreferenceClickListener(prefsFragment);
                }
                preference = preferenceManager.findPreference("manage_permissions");
                if (preference != null) {
                    preference.setOnPreferenceClickListener(prefsFragment);
                }
                preference = preferenceManager.findPreference("purchased_lic");
                if (preference != null) {
                    preference.setOnPreferenceClickListener(prefsFragment);
                    // The purchase summary is filled only when the license is valid and a best
                    // purchase is found; otherwise the entry keeps its default summary. The
                    // purchase time is formatted by DateUtils with the given flags.
                    if (Features.instance.licenseValid.get()) {
                        PurchaseWrapper lpw = LicWnd.pickBestPurchase(LicWnd.getPurchases());
                        if (lpw != null) {
                            preference.setSummary(activity.getString(R.string.purchased_lic_summary, new Object[]{LicWnd.getSkuTitle(lpw.getPurchaseDataOrNil()), DateUtils.formatDateTime(activity, lpw.purchase.getPurchaseTime(), 524309)}));
                        }
                    }
                }
                preference = preferenceManager.findPreference("my_subs");
                if (preference != null) {
                    preference.setOnPreferenceClickListener(prefsFragment);
                }

                preference = preferenceManager.findPreference("about");
                if (preference != null) {
                    preference.setOnPreferenceClickListener(prefsFragment);
                }
            }
            // apply the layout settings to the whole preference tree
            FragmentActivity hostActivity = this.requireActivity();
            // The layout pass runs even without a controller. changed is true when the two-pane
            // resource differs from the root's current icon-space setting. The visitor is applied
            // to the root first with two zero arguments, and then the walker visits the rest of
            // the tree, passing 1.
            PreferenceScreen screen = this.getPreferenceManager().getPreferenceScreen();
            if (screen != null) {
                boolean twoPane = hostActivity.getResources().getBoolean(R.bool.pref_two_pane);
                boolean changed = twoPane != screen.isIconSpaceReserved();
                int columns = hostActivity.getResources().getInteger(R.integer.pref_columns);
                PreferenceVisitor visitor = new PreferenceVisitor(changed, twoPane, columns, hostActivity);
                Integer zero = 0;
                visitor.invoke(screen, zero, zero);
                PreferenceTreeWalker.walkPreferences(visitor, screen, 1);
            }
            // The base class runs last, after the tree has been pruned and wired.
            super.onViewCreated(view, savedInstanceState);
        }
    }

    /**
     * Host activities implement this so the fragment can get its controller.
     */
    public interface PrefHost {
        PrefWnd.PrefsFragment getHost();
    }

    /**
     * The fragment is not looked up here; getFragment does that on first use.
     */
    public PrefController(PrefWnd wnd) {
        this.prefWnd = wnd;
    }

    /**
     * Both getters go through getFragment. If that creates a new, unattached fragment, getActivity
     * returns null.
     */
    public final FragmentActivity getActivity() {
        FragmentSource fragment = this.getFragment();
        return ((PrefFragment) fragment).getActivity();
    }

    public final PreferenceManager getPreferenceManager() {
        FragmentSource fragment = this.getFragment();
        return ((PrefFragment) fragment).getPreferenceManager();
    }

    /**
     * Removes a preference from its own parent group, which may be nested at any depth. A null
     * preference, a missing root screen, or a preference with no parent (the root itself, or one
     * already removed) leads to no change.
     */
    public final void removePreference(Preference preference) {
        PreferenceGroup parent;
        if (preference == null) {
            return;
        }
        FragmentSource fragment = this.getFragment();
        PreferenceManager manager = ((PrefFragment) fragment).getPreferenceManager();
        PreferenceScreen screen = manager.getPreferenceScreen();
        if (screen != null) {
            parent = preference.getParent();
        } else {
            parent = null;
        }
        if (parent != null) {
            parent.removePreference(preference);
        }
    }

    /**
     * Looks up the fragment in the window's container on the first call and caches it. If the
     * container holds no PrefFragment, a new one is created and cached instead. It is not added to
     * the fragment manager here, so later calls return that unattached instance.
     */
    public final FragmentSource getFragment() {
        FragmentSource fragmentSource = this.fragment;
        if (fragmentSource == null) {
            int i = PrefFragment.DEFAULT_INDEX;
            Fragment findFragmentById = this.prefWnd.getSupportFragmentManager().findFragmentById(R.id.preference_wnd_root_view);
            if (findFragmentById instanceof PrefFragment) {
                PrefFragment frag = (PrefFragment) findFragmentById;
                this.fragment = frag;
            } else {
                this.fragment = new PrefFragment();
            }
        }
        return this.fragment;
    }

}
