/*
 * Runs profile tap actions from notification buttons and widgets, a profile list and a purchase
 * prompt inside an activity that shows nothing of its own. onCreate and onNewIntent both pass the
 * intent to handleIntent, which dispatches on EXTRA_ACTION. Each branch either shows a dialog
 * fragment and keeps the activity alive, or finishes it at once. The nested fragment subclasses
 * finish the activity when their dialog is dismissed, so the activity lives about as long as its
 * dialog. Answers to the purchase prompt arrive through onPositive and onNegative.
 */
package com.lorsaza.gphone.ap.wnd;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.appwidget.Profile1x1WidgetConfWnd;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.List;

import unnamed.ActivityDialogFragment;
import unnamed.BaseAdActivity;
import unnamed.BaseFragmentWnd;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogFragment;
import unnamed.DeviceChecks;
import unnamed.ExcludeAppsDialog;
import unnamed.IntentUtils;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.RuleManager;
import unnamed.RunDialogUtils;
import unnamed.RunProfileQuestionFragment;
import unnamed.StringConcat;
import unnamed.WidgetSettings;

public final class ShowDialogDummyWnd extends BaseAdActivity
        implements ConfirmDialog.ConfirmCallback {

    /**
     * Builds the ACTION_DLG intent for a profile tap. FLAG_ACTIVITY_NEW_TASK allows the intent to
     * be started from a context that is not an activity. The widget id is added only when
     * fromWidget is true, and handleIntent reads it only in that case; otherwise it uses 0.
     */
    public static Intent createIntent(Context c, long profileId, boolean fromWidget, int appWidgetId) {
        Intent i = new Intent(c, ShowDialogDummyWnd.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(EXTRA_ACTION, ACTION_DLG);
        i.putExtra(EXTRA_PROFILE_ID, profileId);
        i.putExtra(EXTRA_FROM_WIDGET, fromWidget);
        if (fromWidget) {
            i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        }
        return i;
    }

    /**
     * Executes the chosen tap action for the profile: ask with a dialog (-3),
     * stop (-2) or run for the given number of seconds (&gt; 0).
     *
     * @return True if we need to finish the activity.
     */
    public static boolean handleNotyAction(FragmentActivity context, long profileId, int durationOrAction) {
        // -3 shows the question dialog only if no fragment tagged "run_profile" already exists and
        // the window is still valid.
        if (durationOrAction == -3) {
            String tag = RunProfileQuestionFragment.PID_EXTRA;
            final FragmentManager fm = context.getSupportFragmentManager();
            final String RUN_PID_DLG_TAG = "run_profile";
            Fragment f = fm.findFragmentByTag(RUN_PID_DLG_TAG);
            if ((f == null)
                    && (!BaseFragmentWnd.IsWndInvalid(context))) {
                // The FinishOnDismissDlg subclass finishes this activity when the question is
                // dismissed.
                if (RunProfileQuestionFragment.showQuestionDialog(
                            FinishOnDismissDlg.class, context, fm, profileId, RUN_PID_DLG_TAG)
                ) {
                    // Do not finish this activity. We show the dialog instead.
                    return false;
                }
            }
            // Reached when no dialog was shown: one is already there, the window is invalid, or
            // showQuestionDialog returned false.
            return true;
        } else {
            // -2 stops the profile. A positive value is seconds, widened to long milliseconds, so
            // 90 schedules a 90000 ms run from now. Other values, such as 0, -1 or below -3, do
            // nothing and still return true.
            if (durationOrAction == -2) {
                RunProfileQuestionFragment.stopEvent(context, profileId);
            } else if (durationOrAction > 0) {
                String tag = RunProfileQuestionFragment.PID_EXTRA;
                RunProfileQuestionFragment.scheduleEvent(
                    profileId, durationOrAction * 1000L, false, System.currentTimeMillis());
            }
            return true;
        }
    }

    @Override
    public final void onPositive(String tag) {
        // Confirming the purchase opens LicWnd and finishes this activity half a second later
        // rather than at once.
        if ("show_purchase".equals(tag)) {
            LicWnd.launch(this);
            PostDelayed(new FinishActivityTask(this), 500L);
        }
    }

    @Override
    public final void onNegative(String tag) {
        // Declining the purchase prompt only closes this activity.
        if ("show_purchase".equals(tag)) {
            finish();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without an intent there is no action to run.
        if (intent == null) {
            finish();
            return;
        }

        // An empty FrameLayout is the whole content view; everything visible comes from dialog
        // fragments.
        setContentView(new FrameLayout(this));
        ShowTransparentNavigationBar(null, null);

        handleIntent(intent);

        // Listens for fragment results keyed by the DialogHostFrg class name, bound to this
        // activity's lifecycle. The listener is registered after handleIntent has already run.
        ShowDialogResultListener listener = new ShowDialogResultListener(this);
        final String FRAGMENT_ID = DialogHostFrg.class.getName();
        getSupportFragmentManager().setFragmentResultListener(
            FRAGMENT_ID, this, listener
        );
    }

    public final void handleIntent(Intent intent) {
        int action = intent.getIntExtra(EXTRA_ACTION, 0);
        if (action == ACTION_DLG) {
            CoreApp.InstanceHolder.getInstance();
            long profileId = intent.getLongExtra(EXTRA_PROFILE_ID, 0L);
            // A missing from-widget extra counts as a widget request.
            boolean fromWidget = intent.getBooleanExtra(EXTRA_FROM_WIDGET, true);

            boolean lastInstance = false;
            int appWidgetId = 0;

            if (fromWidget) {
                appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            }

            Profile profile = null;
            if (profileId != 0L) {
                CoreApp.InstanceHolder.getInstance();
                profile = ProfileManager.Holder.INSTANCE.findProfileById(profileId);
            }

            // No profile id, or no matching profile. The activity finishes, and a widget tap with
            // a real widget id also opens Profile1x1WidgetConfWnd for that widget.
            if (profile == null) {
                lastInstance = true;
                if (fromWidget) {
                    if (appWidgetId != 0) {
                        Intent it = new Intent(this, Profile1x1WidgetConfWnd.class);
                        it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(it);
                    }
                }
            } else do {
                if (!fromWidget) {
                    // Only for notification taps, and only when isTargetAtLeast31 is false, are
                    // system dialogs closed. Any failure is ignored.
                    if (!DeviceChecks.isTargetAtLeast31(this)) {
                        try { // Close Notifications, Android Recents, etc to avoid blocking our UI.
                            IntentUtils.sendBroadcastSafely(this, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        } catch (Throwable e) {}
                    }
                }
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // With "enable_rule" off (the default), the tap just toggles the profile and no
                // dialog is shown.
                if (!prefs.getBoolean("enable_rule", false)) {
                    // Rules are disabled: simply toggle the profile.
                    RunProfileQuestionFragment.toggleRun(this, profileId, true);
                    lastInstance = true;
                    break;
                }
                // Apply settings: on-tap action for noti button and widget.
                String durationText;
                if (fromWidget) {
                    WidgetSettings ws = WidgetSettings.load(this, appWidgetId);
                    durationText = ws.tapAction;
                } else {
                    durationText = prefs.getString("noty_quick_btn_tap_action", "show_opts");
                }
                // A widget uses its own stored tap action, and a notification button uses the
                // "noty_quick_btn_tap_action" preference (default "show_opts"). parseDuration
                // turns that text into the codes handleNotyAction takes.
                int action2 = PrefWnd.parseDuration(durationText);
                // Stop is handled before the running-rule check, so it works even while a rule
                // runs the profile.
                if (action2 == -2) { // Stop
                    lastInstance = handleNotyAction(this, profileId, action2);
                    break;
                }
                CoreApp.InstanceHolder.getInstance();
                // While a rule runs this profile, the rule dialog replaces the tap action. The
                // activity stays open only if showDialogOnce showed it.
                if (RuleManager.Holder.INSTANCE.findRunningRuleForProfile(profile) != null) {
                    lastInstance = !RunDialogUtils.showDialogOnce(
                        FinishOnDismissFrg.class, this, getSupportFragmentManager(), profile.id);
                    break;
                }
                lastInstance = handleNotyAction(this, profileId, action2);
            } while (false);

            // lastInstance is true when no dialog is left to host.
            if (lastInstance) {
                finish();
            }
        }
        else if (action == ACTION_PROFILES) {
            boolean finish = true;
            int actionId = intent.getIntExtra(EXTRA_ACTION_ID, -1);

            if (actionId != -1) {
                CoreApp.InstanceHolder.getInstance();
                ProfileManager pm = ProfileManager.Holder.INSTANCE;
                int profileCount;
                // The profile count is read under listLock, the same lock guarding pm.profiles.
                synchronized (pm.listLock) {
                    profileCount = pm.profiles.size();
                }
                // The list dialog is shown only when at least one profile exists; otherwise the
                // activity finishes.
                if (profileCount > 0 && actionId != -1) {
                    Bundle fragArgs = new Bundle();
                    fragArgs.putInt(EXTRA_ACTION_ID, actionId);
                    // The activity stays open only if ActivityDialogFragment.show reports that the
                    // dialog was shown.
                    finish = !ActivityDialogFragment.show(
                        this, DialogHostFrg.class, "show_profile_list", fragArgs);
                }
                if (!finish) {
                    return;
                }
            }
            finish();
        } else if (action == ACTION_PURCHASE) {
            // A null result means the prompt was not shown, so nothing remains to host. Otherwise
            // the answer arrives in onPositive or onNegative.
            if (ConfirmDialogFragment.createForWindow(
                this, "show_purchase",
                getString(2131886850),
                getString(2131886538),
                getString(2131886375),
                getString(2131886317),
                null
            ) == null) {
                finish();
            }
        } else {
            // Unknown actions, including the default 0 when the extra is missing, just close the
            // activity.
            finish();
        }
    }

    /**
     * Question dialog that finishes the host activity once dismissed. getActivity is null after
     * the fragment is detached, hence the check.
     */
    public static final class FinishOnDismissDlg extends RunProfileQuestionFragment {

        @Override
        public final void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            Activity context = this.getActivity();
            if (context != null) {
                context.finish();
            }
        }
    }

    /**
     * Rule dialog that finishes the host activity once dismissed, like FinishOnDismissDlg.
     */
    public static final class FinishOnDismissFrg extends RunDialogUtils {

        @Override
        public final void onDismiss(final DialogInterface dialog) {
            super.onDismiss(dialog);
            Activity context = this.getActivity();
            if (context != null) {
                context.finish();
            }
        }
    }

    /**
     * Profile-list dialog host. On dismiss it finishes the activity only when no fragments remain,
     * or when the single remaining fragment is a DialogHostFrg, so other fragments still shown
     * keep the activity alive.
     */
    public static final class DialogHostFrg extends ExcludeAppsDialog {

        public static final int FRAGMENT_ID = 0;

        @Override
        public final void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            FragmentActivity context = this.getActivity();
            if (context != null) {
                List<Fragment> fl = context.getSupportFragmentManager().getFragments();
                int c = fl.size();
                if (c == 0) {
                    context.finish(); // No hosting fragment? Simply finish this dummy activity then.
                } else if ((c == 1) && (fl.get(0) instanceof DialogHostFrg)) {
                    // I'm the last one and I've finished my job.
                    context.finish();
                }
            }
        }
    }

    /**
     * Which action to perform; one of the ACTION_* values.
     */
    public static final String EXTRA_ACTION = StringConcat.concat(ShowDialogDummyWnd.class.getName(), ".dlg");

    /**
     * Id of the profile to act on.
     */
    public static final String EXTRA_PROFILE_ID = StringConcat.concat(ShowDialogDummyWnd.class.getName(), ".pid");

    /**
     * Whether the request comes from a widget.
     */
    public static final String EXTRA_FROM_WIDGET = StringConcat.concat(ShowDialogDummyWnd.class.getName(), ".sbw");

    /**
     * Int value passed on to the profile list dialog.
     */
    public static final String EXTRA_ACTION_ID = StringConcat.concat(ShowDialogDummyWnd.class.getName(), ".ta");

    /**
     * Perform the tap action on a profile.
     */
    public static final int ACTION_DLG = 1;

    /**
     * Show the profile list.
     */
    public static final int ACTION_PROFILES = ACTION_DLG + 1;

    /**
     * Show purchase dialog.
     */
    public static final int ACTION_PURCHASE = ACTION_DLG + 2;

}
