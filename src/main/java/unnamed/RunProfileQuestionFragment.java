/*
 * Shows a dialog that starts a profile, either for a fixed or picked duration or until a picked
 * time of day, and can also apply the profile straight away. Duration buttons and the duration
 * picker pass a relative offset to scheduleAfter, while the time-of-day picker passes an absolute
 * time. scheduleEvent turns either into a new enabled rule whose start profile is the chosen one,
 * whose end profile is the default profile, and whose time condition is built from a reference
 * time and a trigger time. The scheduledTime field is shared between the dialog and its picker
 * fragments: it is the base for every offset, it is changed by the start-time picker, and it is
 * saved across recreation along with the expanded state. The static helpers resolve the profile
 * through the ProfileManager singleton and do nothing for an id of 0 or an unknown id.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.trigger.condition.TimeEventCond;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

/**
 * Ask user if he/she wants to start profile.
 */
public class RunProfileQuestionFragment extends BaseDialogFragment2 implements
        View.OnClickListener {
    /**
     * Each key is prefixed with the class name, which keeps these argument and state keys distinct
     * from others in the same Bundle.
     */
    public static final String PID_EXTRA = StringConcat.concat(
            RunProfileQuestionFragment.class.getName(), ".pid");
    public static final String TIME_EXTRA = StringConcat.concat(
            RunProfileQuestionFragment.class.getName(), ".st");
    public static final String EXPANDED_EXTRA = StringConcat.concat(
            RunProfileQuestionFragment.class.getName(), ".mo");
    /**
     * Read from the arguments in onCreateDialog, defaulting to 0. findEvent treats 0 as no
     * profile.
     */
    public long profileId;
    /**
     * The start reference for scheduling. It is now by default, restored from saved state, or set
     * by NowTimePickerFragment. scheduleEvent replaces any past value with the current time.
     */
    public long scheduledTime;
    public boolean expanded;
    /**
     * Set by the first click that schedules, stops or falls through to dismiss, so further taps
     * before the dialog closes are ignored. The show-more and picker buttons leave it false.
     */
    public boolean clickLocked;
    public View limitNotice;
    public Button fiveMinButton, tenMinButton, fifteenMinButton, thirtyMinButton;
    public Button showMoreButton, stopButton, oneHourButton, twoHourButton;
    public Button fourHourButton, eightHourButton, oneWeekButton, foreverButton;
    public Button durationPickerButton, scheduleTimeButton, startTimeButton;
    public View timeRow;

    /**
     * Stops the profile if the manager reports it active, and starts it otherwise. The profile is
     * looked up again before stopping, so if it has disappeared by then nothing is stopped.
     */
    public static void toggleRun(Context context, long profileId, boolean announce) {
        CoreApp.InstanceHolder.getInstance();
        final ProfileManager mgr = ProfileManager.Holder.INSTANCE;
        Profile profile = findEvent(mgr, profileId);
        if (profile != null) {
            if (mgr.isActive(profile)) {
                // stop
                CoreApp.InstanceHolder.getInstance();
                profile = findEvent(mgr, profileId);
                if (profile != null) {
                    mgr.stopProfile(profile, null);
                }
            } else {
                // start
                startEvent(context, profileId, announce);
            }
        }
    }

    /**
     * An id of 0 short-circuits to null without querying the manager.
     */
    public static Profile findEvent(ProfileManager mgr, long profileId) {
        if (profileId != 0) {
            final Profile profile = mgr.findProfileById(profileId);
            if (profile != null) {
                return profile;
            }
        }
        return null;
    }

    /**
     * Plain activities get a Snackbar on their content view, and nothing is shown if that view is
     * missing. BaseActivity2 instances and non-activity contexts get a toast instead.
     */
    public static void showMessage(Context ctx, Profile profile) {
        String msg = ctx.getString(R.string.pf_fmt_applied_x, profile.name);
        if (ctx instanceof Activity && !(ctx instanceof BaseActivity2)) {
            final View content = ((Activity) ctx).findViewById(android.R.id.content);
            if (content != null) {
                final Snackbar snack = Snackbar.make(content, msg, Snackbar.LENGTH_SHORT);
                snack.getView().getContext();
                snack.show();
            }
        } else {
            SolarUtils.showToast(0, ctx, msg);
        }
    }

    /**
     * A null class falls back to this class. newInstance needs a public no-argument constructor.
     * Any exception, whether from creating or from showing the dialog, is reported and turns into
     * false. Only the profile id is passed; expansion and start time come from defaults or saved
     * state.
     */
    public static boolean showQuestionDialog(final Class<? extends RunProfileQuestionFragment> clz,
                                             final FragmentActivity activity, final FragmentManager fm,
                                             long profileId, final String tag) {
        final Class<? extends RunProfileQuestionFragment> type = (null == clz) ?
                RunProfileQuestionFragment.class : clz;
        try {
            RunProfileQuestionFragment fragment = type.newInstance();
            final Bundle state = new Bundle();
            state.putLong(RunProfileQuestionFragment.PID_EXTRA, profileId);
            fragment.setArguments(state);
            return ActivityDialogFragment.FragmentLauncher.showDialog(
                    activity, fragment, fm, tag);
        } catch (Exception e) {
            BaseApp.AppAccess.reportException("show RunProfileQuestionDlgFrg", e);
            return false;
        }
    }

    /**
     * resumeActiveProfile is called before runProfile. The message appears only when runProfile
     * returns true and announce is set.
     */
    public static void startEvent(Context context, long profileId, boolean announce) {
        CoreApp.InstanceHolder.getInstance();
        ProfileManager mgr = ProfileManager.Holder.INSTANCE;
        Profile profile = findEvent(mgr, profileId);
        if (profile != null) {
            mgr.resumeActiveProfile();
            if (mgr.runProfile(profile, null, false, false) && announce) {
                showMessage(context, profile);
            }
        }
    }

    /**
     * Hands the profile to ProfileManager.execProfile and then always shows the applied message.
     * An unknown id does nothing.
     */
    public static void stopEvent(FragmentActivity activity, long profileId) {
        CoreApp.InstanceHolder.getInstance();
        ProfileManager mgr = ProfileManager.Holder.INSTANCE;
        Profile profile = findEvent(mgr, profileId);
        if (profile != null) {
            ProfileManager.execProfile(profile, null);
            showMessage(activity, profile);
        }
    }

    /**
     * The reference time is the later of baseTime and now, so a past start counts as now. With
     * atTime, afterMs is an absolute time; otherwise it is an offset from the reference. Seconds
     * and milliseconds are cleared, and a result not after the reference moves forward one day.
     * Example: reference 10:00:30 plus 5 minutes gives 10:05:30, rounded to 10:05:00, which is
     * kept. An absolute 09:00 with reference 10:00 becomes 09:00 the next day.
     */
    public static void scheduleEvent(long profileId, long afterMs, boolean atTime, long baseTime) {
        final long refTimeMs = Math.max(baseTime, System.currentTimeMillis());
        CoreApp.InstanceHolder.getInstance();
        final ProfileManager pm = ProfileManager.Holder.INSTANCE;
        Profile profile = findEvent(pm, profileId);
        if (profile != null) {
            final RuleManager rm = RuleManager.Holder.INSTANCE;
            long triggerTime = atTime ? afterMs : refTimeMs + afterMs;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(triggerTime);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            long candidate = cal.getTimeInMillis();
            if (candidate <= refTimeMs) {
                cal.add(Calendar.DAY_OF_YEAR, 1);
                candidate = cal.getTimeInMillis();
            }
            triggerTime = candidate > (refTimeMs) ? candidate : triggerTime;
            // A rule already running for the profile makes the request a no-op, and
            // scheduleCommand is skipped as well.
            final ProfileRule runningRule = rm.findRunningRuleForProfile(profile);
            if (runningRule != null) {
                return;
            }

            {
                if (rm.findRunningRuleForProfile(profile) == null) {
                    // The new rule copies its notify flag, icon and color from the profile, and
                    // its name is the profile name with "* " in front. It is marked dirty, enabled
                    // and then saved.
                    ProfileRule rule = rm.createRule(
                            0, true, false);
                    rule.name = "* " + profile.name;
                    rule.notify = profile.notify;
                    rule.iconRes = profile.iconRes;
                    rule.color = profile.color;
                    rule.startProfileId = profile.id;
                    rule.dirty = true;
                    CoreApp.InstanceHolder.getInstance();
                    rule.setEndProfile(pm.getDefaultProfile());
                    rule.addCondition(new TimeEventCond(refTimeMs, triggerTime));
                    rule.dirty = true;
                    rule.setEnabled(true);
                    rule.save();
                }
            }
            // Reached whenever the profile exists and no running rule was found, so every newly
            // created rule is followed by this call.
            RuleManager.scheduleCommand();
        }
    }

    @SuppressWarnings("FieldCanBeLocal")
    public static final class NowTimePickerFragment extends TimePickerFragment {
        public final static int REQUEST_CODE = 0;

        @Override
        public void onTimeSet(final int hourOfDay, final int minute, final Bundle state) {
            final Fragment frag = getTargetFragment();
            if (frag != null) {
                final RunProfileQuestionFragment fragment = (RunProfileQuestionFragment) frag;
                final long baseTime = System.currentTimeMillis();
                final Calendar c = Calendar.getInstance();
                c.setTimeInMillis(baseTime);
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                fragment.scheduledTime = c.getTimeInMillis();
                if (fragment.scheduledTime <= baseTime) {
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    fragment.scheduledTime = c.getTimeInMillis();
                }
                fragment.updateStartLabel();
            }
        }
    }

    @SuppressWarnings("FieldCanBeLocal")
    public static final class TimeOfDayPickerFragment extends TimePickerFragment {
        public final static int REQUEST_CODE = 0;

        @Override
        public void onTimeSet(final int hourOfDay, final int minute, final Bundle state) {
            final Fragment frag = getTargetFragment();
            if (frag != null) {
                final RunProfileQuestionFragment fragment = (RunProfileQuestionFragment) frag;
                final Calendar c = Calendar.getInstance();
                c.setTimeInMillis(fragment.scheduledTime);
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                final long triggerTime = c.getTimeInMillis();
                fragment.scheduleAfter(fragment.profileId, triggerTime, true);
                fragment.dismiss();
            }
        }
    }

    @SuppressWarnings("FieldCanBeLocal")
    public static final class DurationPickerFragment extends TimePickerFragment {
        public final static int REQUEST_CODE = 0;

        @Override
        public void onTimeSet(final int hourOfDay, final int minute, final Bundle state) {
            final Fragment frag = getTargetFragment();
            if (frag != null) {
                final RunProfileQuestionFragment fragment = (RunProfileQuestionFragment) frag;
                final long triggerTime = 60L * minute * 1000L + hourOfDay * 60L * 60L * 1000L;
                fragment.scheduleAfter(fragment.profileId, triggerTime, false);
                fragment.dismiss();
            }
        }
    }

    /**
     * The lock is checked before anything else, so once a scheduling click has been taken even
     * show-more is ignored. Show-more only expands the dialog and does not lock it. Each picker
     * button unlocks at once because the dialog stays open, and a picker opens only when no picker
     * with TimePickerFragment.TAG_WRAPPER is already shown.
     */
    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (clickLocked) {
            return;
        }
        if (id == showMoreButton.getId()) {
            setExpanded(true);
            return;
        }
        clickLocked = true;
        if (id == fiveMinButton.getId()) {
            scheduleAfter(profileId, 5 * 60 * 1000, false);
        } else if (id == tenMinButton.getId()) {
            scheduleAfter(profileId, 10 * 60 * 1000, false);
        } else if (id == fifteenMinButton.getId()) {
            scheduleAfter(profileId, 15 * 60 * 1000, false);
        } else if (id == thirtyMinButton.getId()) {
            scheduleAfter(profileId, 30 * 60 * 1000, false);
        } else if (id == oneHourButton.getId()) {
            scheduleAfter(profileId, 60 * 60 * 1000, false);
        } else if (id == twoHourButton.getId()) {
            scheduleAfter(profileId, 120 * 60 * 1000, false);
        } else if (id == fourHourButton.getId()) {
            scheduleAfter(profileId, 240 * 60 * 1000, false);
        } else if (id == eightHourButton.getId()) {
            scheduleAfter(profileId, 480 * 60 * 1000, false);
        } else if (id == oneWeekButton.getId()) {
            // 10080 minutes is one week. 604,800,000 ms still fits in an int.
            scheduleAfter(profileId, 10080 * 60 * 1000, false);
        } else if (id == foreverButton.getId()) {
            // 9999 days is 863,913,600,000 ms, which is beyond the int range, so the long literal
            // is needed.
            scheduleAfter(profileId, 9999L * 24 * 60 * 60 * 1000, false);
        } else if (id == durationPickerButton.getId()) {
            final FragmentActivity activity = requireActivity();
            final FragmentManager fm = getParentFragmentManager();
            if (fm.findFragmentByTag(TimePickerFragment.TAG_WRAPPER) == null) {
                final DurationPickerFragment picker = new DurationPickerFragment();
                picker.setTargetFragment(this, DurationPickerFragment.REQUEST_CODE);
                picker.showDialog(
                        activity, fm,
                        0, 20, null, true);
            }
            clickLocked = false;
            return;
        } else if (id == scheduleTimeButton.getId()) {
            final FragmentActivity activity = requireActivity();
            final FragmentManager fm = getParentFragmentManager();
            if (fm.findFragmentByTag(TimePickerFragment.TAG_WRAPPER) == null) {
                final Calendar c = Calendar.getInstance();
                // The time-of-day picker starts 30 minutes after the current start reference.
                c.setTimeInMillis(scheduledTime + 30 * 60 * 1000);
                final TimeOfDayPickerFragment picker = new TimeOfDayPickerFragment();
                picker.setTargetFragment(this, TimeOfDayPickerFragment.REQUEST_CODE);
                TimePickerFragment.show(
                        picker,
                        activity, fm,
                        c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), null, 48);
            }
            clickLocked = false;
            return;
        } else if (id == startTimeButton.getId()) {
            final FragmentActivity activity = requireActivity();
            final FragmentManager fm = getParentFragmentManager();
            if (fm.findFragmentByTag(TimePickerFragment.TAG_WRAPPER) == null) {
                final Calendar c = Calendar.getInstance();
                // The start-time picker opens at the current start reference, which is now unless
                // it has been changed.
                c.setTimeInMillis(scheduledTime);
                final NowTimePickerFragment picker = new NowTimePickerFragment();
                picker.setTargetFragment(this, NowTimePickerFragment.REQUEST_CODE);
                TimePickerFragment.show(
                        picker,
                        activity, fm,
                        c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), null, 48);
            }
            clickLocked = false;
            return;
        } else if (id == stopButton.getId()) {
            // Applies the profile once straight away and then falls through to dismiss, like the
            // scheduling buttons.
            stopEvent(getActivity(), profileId);
        }
        dismiss();
    }

    /**
     * The fifteen-minute, thirty-minute, one-hour and two-hour buttons are not touched here and
     * keep their layout visibility. The limit notice can appear only when expanded, and only while
     * the app use count is below 20. Show-more is visible only when collapsed.
     */
    public void setExpanded(final boolean show) {
        expanded = show;
        if (show) {
            fiveMinButton.setVisibility(View.VISIBLE);
            tenMinButton.setVisibility(View.VISIBLE);
            fourHourButton.setVisibility(View.VISIBLE);
            eightHourButton.setVisibility(View.VISIBLE);
            oneWeekButton.setVisibility(View.VISIBLE);
            foreverButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.VISIBLE);
            final int appUseCount = PrefWnd.getAppUseCount(getContext());
            limitNotice.setVisibility(appUseCount >=
                    20 ? View.GONE : View.VISIBLE);
            showMoreButton.setVisibility(View.GONE);
        } else {
            fiveMinButton.setVisibility(View.GONE);
            tenMinButton.setVisibility(View.GONE);
            fourHourButton.setVisibility(View.GONE);
            eightHourButton.setVisibility(View.GONE);
            oneWeekButton.setVisibility(View.GONE);
            foreverButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            limitNotice.setVisibility(View.GONE);
            showMoreButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the current start reference as the base. Example: with a start of 18:00 chosen, the
     * 30-minute button schedules 18:30.
     */
    public void scheduleAfter(long profileId, long afterMs, boolean atTime) {
        scheduleEvent(profileId, afterMs, atTime, scheduledTime);
    }

    @Override
    public void onCreate(final Bundle state) {
        try {
            super.onCreate(state);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the "now" string when the start reference is not in the future, and otherwise an
     * abbreviated date, year and time. startTimeButton must already be bound.
     */
    public void updateStartLabel() {
        final String txt;
        if (scheduledTime <= System.currentTimeMillis()) {
            txt = getString(R.string.tr_now);
        } else {
            txt = DateUtils.formatDateTime(requireContext(), scheduledTime, DateUtils.FORMAT_SHOW_TIME |
                            DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE |
                            DateUtils.FORMAT_ABBREV_ALL);
        }
        startTimeButton.setText(txt);
    }

    /**
     * onCreateDialog reads both values back, and they take precedence over the computed defaults.
     */
    @Override
    public void onSaveInstanceState(@NonNull final Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean(EXPANDED_EXTRA, expanded);
        state.putLong(TIME_EXTRA, scheduledTime);
    }

    /**
     * Expansion defaults to whether the usable height is at least 526 dp: for example, 600 dp
     * expands and 480 dp stays collapsed. Saved state then overrides both this value and the
     * default start time of now.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle state) {
        final Context ctx = requireContext();
        final Bundle args = requireArguments();
        profileId = args.getLong(PID_EXTRA, 0);

        final Point screen = new Point();
        ScreenUtils.getUsableSize(ctx, screen);
        screen.set(ScreenUtils.pxToDp(screen.x), ScreenUtils.pxToDp(screen.y));
        expanded = screen.y >= 526;

        scheduledTime = System.currentTimeMillis();
        if (null != state) {
            expanded = state.getBoolean(EXPANDED_EXTRA, expanded);
            scheduledTime = state.getLong(TIME_EXTRA, scheduledTime);
        }

        @SuppressLint("InflateParams")
        final View layout = LayoutInflater.from(ctx).inflate(R.layout.run_profile_question, null, false);
        final FragmentActivity act = getActivity();
        fiveMinButton = ViewUtils.requireViewById(layout, R.id.five_min);
        fiveMinButton.setText(DurationFormatter.formatDuration(act, 5 * 60 * 1000, 0, Integer.MAX_VALUE));
        fiveMinButton.setOnClickListener(this);
        tenMinButton = ViewUtils.requireViewById(layout, R.id.ten_min);
        tenMinButton.setText(DurationFormatter.formatDuration(act, 10 * 60 * 1000, 0, Integer.MAX_VALUE));
        tenMinButton.setOnClickListener(this);
        fifteenMinButton = ViewUtils.requireViewById(layout, R.id.fifteen_min);
        fifteenMinButton.setText(DurationFormatter.formatDuration(act, 15 * 60 * 1000, 0, Integer.MAX_VALUE));
        fifteenMinButton.setOnClickListener(this);
        thirtyMinButton = ViewUtils.requireViewById(layout, R.id.thirty_min);
        thirtyMinButton.setText(DurationFormatter.formatDuration(act, 30 * 60 * 1000, 0, Integer.MAX_VALUE));
        thirtyMinButton.setOnClickListener(this);
        oneHourButton = ViewUtils.requireViewById(layout, R.id.one_hour);
        oneHourButton.setText(DurationFormatter.formatDuration(act, 60 * 60 * 1000, 0, Integer.MAX_VALUE));
        oneHourButton.setOnClickListener(this);
        twoHourButton = ViewUtils.requireViewById(layout, R.id.two_hour);
        twoHourButton.setText(DurationFormatter.formatDuration(act, 120 * 60 * 1000, 0, Integer.MAX_VALUE));
        twoHourButton.setOnClickListener(this);
        fourHourButton = ViewUtils.requireViewById(layout, R.id.four_hour);
        fourHourButton.setText(DurationFormatter.formatDuration(act, 240 * 60 * 1000, 0, Integer.MAX_VALUE));
        fourHourButton.setOnClickListener(this);
        eightHourButton = ViewUtils.requireViewById(layout, R.id.eight_hour);
        eightHourButton.setText(DurationFormatter.formatDuration(act, 480 * 60 * 1000, 0, Integer.MAX_VALUE));
        eightHourButton.setOnClickListener(this);
        oneWeekButton = ViewUtils.requireViewById(layout, R.id.one_week);
        oneWeekButton.setText(DurationFormatter.formatDuration(act, 10080 * 60 * 1000, 0, Integer.MAX_VALUE));
        oneWeekButton.setOnClickListener(this);
        foreverButton = ViewUtils.requireViewById(layout, R.id.ten_days);
        foreverButton.setText(DurationFormatter.formatDuration(act, 9999L * 24 * 60 * 60 * 1000, 0, Integer.MAX_VALUE));
        foreverButton.setOnClickListener(this);
        durationPickerButton = ViewUtils.requireViewById(layout, R.id.btn_duration);
        durationPickerButton.setOnClickListener(this);
        scheduleTimeButton = ViewUtils.requireViewById(layout, R.id.schedule_time);
        scheduleTimeButton.setOnClickListener(this);
        startTimeButton = ViewUtils.requireViewById(layout, R.id.start_time);
        startTimeButton.setOnClickListener(this);
        timeRow = ViewUtils.requireViewById(layout, R.id.time_row);
        // The label is set only after startTimeButton has been bound just above.
        updateStartLabel();
        timeRow.setVisibility(View.GONE);
        showMoreButton = ViewUtils.requireViewById(layout, R.id.btn_show_more);
        showMoreButton.setOnClickListener(this);
        stopButton = ViewUtils.requireViewById(layout, R.id.stop_event);
        stopButton.setOnClickListener(this);
        limitNotice = ViewUtils.requireViewById(layout, R.id.limit_notice);
        // Called last because it touches the show-more button, the stop button and the limit
        // notice, which are all bound only just above.
        setExpanded(expanded);
        return DialogFactory.createDialogBuilder(ctx).
                setTitle(R.string.pf_ask_start).
                setView(layout).create();
    }
}
