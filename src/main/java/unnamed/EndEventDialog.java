/*
 * Offers a choice of end times for a rule and, once one is picked, creates and saves a new rule
 * that runs from now until that time and whose start profile sets the source rule's enabled state
 * to showAlt. onCreateDialog loads the rule whose id arrives under RID_KEY into event, and
 * onButtonsReady relies on that field to label and wire the buttons. Each preset button calls
 * scheduleSnooze with a relative offset. The two picker buttons open child picker fragments whose
 * onTimeSet finds this dialog as parent fragment, calls scheduleSnooze and dismisses it.
 */
package unnamed;

import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.trigger.condition.TimeEventCond;

import java.util.Calendar;

public final class EndEventDialog extends BaseDialogFragment2 implements View.OnClickListener {

    /**
     * Each holder lazily resolves one button by its resource id; resolveView is always given the
     * buttonProperties entry at the same position, so the holders and that array must stay in the
     * same order.
     */
    public final FragmentViewLazy btn5Mins = GeoUtils.createValueHolder(2131296883);
    public final FragmentViewLazy btn10Mins = GeoUtils.createValueHolder(2131296877);
    public final FragmentViewLazy btn15Mins = GeoUtils.createValueHolder(2131296879);
    public final FragmentViewLazy btn30Mins = GeoUtils.createValueHolder(2131296881);
    public final FragmentViewLazy btn1Hour = GeoUtils.createValueHolder(2131296884);
    public final FragmentViewLazy btn2Hours = GeoUtils.createValueHolder(2131296878);
    public final FragmentViewLazy btn4Hours = GeoUtils.createValueHolder(2131296880);
    public final FragmentViewLazy btn8Hours = GeoUtils.createValueHolder(2131296882);
    public final FragmentViewLazy btn7Days = GeoUtils.createValueHolder(2131296573);
    public final FragmentViewLazy btn9999Days = GeoUtils.createValueHolder(2131296574);
    public final FragmentViewLazy btnPickDuration = GeoUtils.createValueHolder(2131297029);
    public final FragmentViewLazy btnPickEndTime = GeoUtils.createValueHolder(2131297030);

    /**
     * busy is set by the first handled click and cleared again only by the two picker buttons, so
     * a preset choice cannot be applied twice before the dialog closes.
     */
    public boolean busy;
    /**
     * event and showAlt are filled by onCreateDialog; event stays null when no rule has the given
     * id.
     */
    public ProfileRule event;
    public long eventId;
    public boolean showAlt;

    public static final ValueFuture[] buttonProperties = new ValueFuture[] {
            new PropertyAccessor(EndEventDialog.class, "m_btn5Mins", "getM_btn5Mins()Landroid/widget/Button;"),
            new PropertyAccessor(EndEventDialog.class, "m_btn10Mins", "getM_btn10Mins()Landroid/widget/Button;"),
            new PropertyAccessor(EndEventDialog.class, "m_btn15Mins", "getM_btn15Mins()Landroid/widget/Button;"),
            new PropertyAccessor(EndEventDialog.class, "m_btn30Mins", "getM_btn30Mins()Landroid/widget/Button;"),
            new PropertyAccessor(EndEventDialog.class, "m_btn1Hour", "getM_btn1Hour()Landroid/widget/Button;"),
            new PropertyAccessor(EndEventDialog.class, "m_btn2Hours", "getM_btn2Hours()Landroid/widget/Button;"),
            new PropertyAccessor(EndEventDialog.class, "m_btn4Hours", "getM_btn4Hours()Landroid/widget/Button;"),
            new PropertyAccessor(EndEventDialog.class, "m_btn8Hours", "getM_btn8Hours()Landroid/widget/Button;"),
            new PropertyAccessor(EndEventDialog.class, "m_btn7Days", "getM_btn7Days()Landroid/widget/Button;"),
            new PropertyAccessor(EndEventDialog.class, "m_btn9999Days", "getM_btn9999Days()Landroid/widget/Button;"),
            new PropertyAccessor(EndEventDialog.class, "m_btnPickDuration", "getM_btnPickDuration()Landroid/widget/Button;"),
            new PropertyAccessor(EndEventDialog.class, "m_btnPickEndTime", "getM_btnPickEndTime()Landroid/widget/Button;")
    };

    @Override
    public final void onClick(View v) {
        // Clicks arriving while busy is true are dropped.
        if (!busy) {
            busy = true;
            final var vid = v.getId();
            if (vid == ((Button)btn5Mins.resolveView(this, buttonProperties[0])).getId()) {
                // Offsets are relative milliseconds; scheduleSnooze adds the current time because
                // isAbsolute is false, e.g. 5 * 60000 = 300000 ms after now.
                scheduleSnooze(5 * 60000L, false);
            } else if (vid == ((Button)btn10Mins.resolveView(this, buttonProperties[1])).getId()) {
                scheduleSnooze(10 * 60000L, false);
            } else if (vid == ((Button)btn15Mins.resolveView(this, buttonProperties[2])).getId()) {
                scheduleSnooze(15 * 60000L, false);
            } else if (vid == ((Button)btn30Mins.resolveView(this, buttonProperties[3])).getId()) {
                scheduleSnooze(30 * 60000L, false);
            } else if (vid == ((Button)btn1Hour.resolveView(this, buttonProperties[4])).getId()) {
                scheduleSnooze(60 * 60000L, false);
            } else if (vid == ((Button)btn2Hours.resolveView(this, buttonProperties[5])).getId()) {
                scheduleSnooze(2 * 60 * 60000L, false);
            } else if (vid == ((Button)btn4Hours.resolveView(this, buttonProperties[6])).getId()) {
                scheduleSnooze(4 * 60 * 60000L, false);
            } else if (vid == ((Button)btn8Hours.resolveView(this, buttonProperties[7])).getId()) {
                scheduleSnooze(8 * 60 * 60000L, false);
            } else if (vid == ((Button)btn7Days.resolveView(this, buttonProperties[8])).getId()) {
                scheduleSnooze(7 * 24 * 60 * 60000L, false);
            } else if (vid == ((Button)btn9999Days.resolveView(this, buttonProperties[9])).getId()) {
                // 9999 * 24 * 60 is computed in int (14398560) and only then widened by the long
                // 60000L, giving 863913600000 ms without int overflow.
                scheduleSnooze(9999 * 24 * 60 * 60000L, false);
            } else if (vid == ((Button)btnPickDuration.resolveView(this, buttonProperties[10])).getId()) {
                final FragmentActivity activity = requireActivity();
                final FragmentManager manager = getChildFragmentManager();
                // Only one picker is shown at a time; a tap while one is already open does
                // nothing.
                if (!unnamed.TimePickerFragment.Util.isShowing(manager)) {
                    // Starts the duration picker at 0 and 20, the argument positions that the
                    // end-time picker fills with an hour and a minute.
                    unnamed.TimePickerFragment.show(new DurationPickerFragment(), activity, manager, 0, 20, null, 16);
                }
                // Clearing busy skips the dismiss below and keeps the dialog usable while the
                // picker is open; the picker's callback dismisses the dialog itself.
                busy = false;
            } else if (vid == ((Button)btnPickEndTime.resolveView(this, buttonProperties[11])).getId()) {
                final FragmentActivity activity = requireActivity();
                final FragmentManager manager = getChildFragmentManager();
                if (!unnamed.TimePickerFragment.Util.isShowing(manager)) {
                    // preset the picker to half an hour from now
                    final var calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis() + 30 * 60000L);
                    unnamed.TimePickerFragment.show(new TimePickerFragment(), activity, manager,
                            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), null, 48);
                }
                busy = false;
            }
            // busy is still true here after a preset button, whose end rule has already been
            // handled, or after a click on an id that matched no button.
            if (busy) {
                dismiss();
            }
        }
    }

    @Override
    public final void onButtonsReady() {
        // Without the event the dialog only shows its message and has none of these views.
        if (event == null) return;
        final var ctx = requireContext();
        // The message view is searched in the dialog when one exists, otherwise in the fragment's
        // view; showAlt picks which of two strings it shows.
        final View root = getDialog() != null ? getDialog().findViewById(2131296582) : ViewUtils.findViewByIdSafe(getView(), 2131296582);
        ((TextView)root).setText(showAlt ? 2131886522 : 2131886518);
        ((Button)btn5Mins.resolveView(this, buttonProperties[0])).setText(DurationFormatter.formatDuration(ctx, 5 * 60000L, 0, Integer.MAX_VALUE));
        ((Button)btn5Mins.resolveView(this, buttonProperties[0])).setOnClickListener(this);
        ((Button)btn10Mins.resolveView(this, buttonProperties[1])).setText(DurationFormatter.formatDuration(ctx, 10 * 60000L, 0, Integer.MAX_VALUE));
        ((Button)btn10Mins.resolveView(this, buttonProperties[1])).setOnClickListener(this);
        ((Button)btn15Mins.resolveView(this, buttonProperties[2])).setText(DurationFormatter.formatDuration(ctx, 15 * 60000L, 0, Integer.MAX_VALUE));
        ((Button)btn15Mins.resolveView(this, buttonProperties[2])).setOnClickListener(this);
        ((Button)btn30Mins.resolveView(this, buttonProperties[3])).setText(DurationFormatter.formatDuration(ctx, 30 * 60000L, 0, Integer.MAX_VALUE));
        ((Button)btn30Mins.resolveView(this, buttonProperties[3])).setOnClickListener(this);
        ((Button)btn1Hour.resolveView(this, buttonProperties[4])).setText(DurationFormatter.formatDuration(ctx, 60 * 60000L, 0, Integer.MAX_VALUE));
        ((Button)btn1Hour.resolveView(this, buttonProperties[4])).setOnClickListener(this);
        ((Button)btn2Hours.resolveView(this, buttonProperties[5])).setText(DurationFormatter.formatDuration(ctx, 2 * 60 * 60000L, 0, Integer.MAX_VALUE));
        ((Button)btn2Hours.resolveView(this, buttonProperties[5])).setOnClickListener(this);
        ((Button)btn4Hours.resolveView(this, buttonProperties[6])).setText(DurationFormatter.formatDuration(ctx, 4 * 60 * 60000L, 0, Integer.MAX_VALUE));
        ((Button)btn4Hours.resolveView(this, buttonProperties[6])).setOnClickListener(this);
        ((Button)btn8Hours.resolveView(this, buttonProperties[7])).setText(DurationFormatter.formatDuration(ctx, 8 * 60 * 60000L, 0, Integer.MAX_VALUE));
        ((Button)btn8Hours.resolveView(this, buttonProperties[7])).setOnClickListener(this);
        ((Button)btn7Days.resolveView(this, buttonProperties[8])).setText(DurationFormatter.formatDuration(ctx, 7 * 24 * 60 * 60000L, 0, Integer.MAX_VALUE));
        ((Button)btn7Days.resolveView(this, buttonProperties[8])).setOnClickListener(this);
        ((Button)btn9999Days.resolveView(this, buttonProperties[9])).setText(DurationFormatter.formatDuration(ctx, 9999 * 24 * 60 * 60000L, 0, Integer.MAX_VALUE));
        ((Button)btn9999Days.resolveView(this, buttonProperties[9])).setOnClickListener(this);
        ((Button)btnPickDuration.resolveView(this, buttonProperties[10])).setOnClickListener(this);
        ((Button)btnPickEndTime.resolveView(this, buttonProperties[11])).setOnClickListener(this);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final var ctx = requireContext();

        final BaseBundle args = getArguments();
        // A missing arguments bundle gives id 0, which goes through the same lookup.
        eventId = args != null ? args.getLong(RID_KEY, 0L) : 0L;
        CoreApp.InstanceHolder.getInstance();
        final var event = RuleManager.Holder.INSTANCE.getRuleById(eventId);
        // An unknown id gives a dialog with a message and an OK button only, leaving event null.
        if (event == null) {
            return DialogFactory.createDialogBuilder(ctx)
                    .setMessage(getString(2131886282))
                    .setNegativeButton(android.R.string.ok, null)
                    .create();
        }
        // Assigned only after the null check, so event is non-null exactly when the full layout is
        // used.
        this.event = event;

        final BaseBundle args2 = getArguments();
        // showAlt is false when the bundle is missing; it selects the message text, the new rule's
        // name and the enabled flag its action carries.
        showAlt = args2 != null ? args2.getBoolean(EDR_KEY) : false;
        // Inflated with no parent because the builder's setView supplies the dialog's content.
        final var view = LayoutInflater.from(ctx).inflate(2131493004, null, false);

        return DialogFactory.createDialogBuilder(ctx)
                .setTitle(this.event.name)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * value is a duration in ms when isAbsolute is false and an epoch time when true; both become
     * an end time, and a new rule is saved only if findEndRuleFor finds none for the event.
     */
    public final void scheduleSnooze(long value, boolean isAbsolute) {
        CoreApp.InstanceHolder.getInstance();
        final var ruleManager = RuleManager.Holder.INSTANCE;
        final var now = System.currentTimeMillis();

        if (!isAbsolute) {
            value += now;
        }
        final var calendar = Calendar.getInstance();
        calendar.setTimeInMillis(value);
        // Seconds and milliseconds are cleared to end on a whole minute, e.g. now 10:00:40 plus 5
        // minutes gives 10:05:40, rounded down to 10:05:00.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final var endMin = calendar.getTimeInMillis();

        final var sourceEvent = event;
        final var newAlt = showAlt;
        // the minute-rounded time is used only while it still lies in the future
        final var end = endMin > now ? endMin : value;
        /* check if user already set an end */
        if (ruleManager.findEndRuleFor(sourceEvent) != null) {
            // Returning here also skips RuleManager.scheduleCommand.
            return;
        }

        final var appCtx = CoreApp.InstanceHolder.getInstance();
        if (ruleManager.findEndRuleFor(sourceEvent) == null) {
            // The new rule copies notify, icon and color from the source rule and is marked to
            // ignore priority.
            final var endRule = ruleManager.createRule(Integer.MAX_VALUE, true, true);
            endRule.ignorePriority = true;
            endRule.dirty = true;
            final var endCtx = appCtx;
            // The name is "* " plus one of two formatted strings chosen by showAlt, each filled
            // with the source rule's name.
            endRule.name = "* " + endCtx.getString(newAlt ? 2131886761 : 2131886760, sourceEvent.name);
            endRule.notify = sourceEvent.notify;
            endRule.iconRes = sourceEvent.iconRes;
            endRule.color = sourceEvent.color;
            endRule.dirty = true;
            final var profileMgr = ProfileManager.Holder.INSTANCE;
            final var endProfile = profileMgr.getDefaultProfile();
            // The default profile from ProfileManager is handed to the new rule as its end
            // profile.
            endRule.setEndProfile(endProfile);

            // The action records the source rule's id and carries showAlt as the enabled flag it
            // applies.
            final var fromEvent = new EnableRule();
            fromEvent.ruleId = sourceEvent.ruleId;
            fromEvent.enabled = newAlt;

            // The profile from getLastProfile is hidden, renamed after the new rule, given the
            // action and the rule's notify, icon and color, and its id becomes the rule's
            // startProfileId.
            final var nextProfile = profileMgr.getLastProfile();
            nextProfile.hidden = true;
            nextProfile.dirty = true;
            nextProfile.setName(endRule.name);
            fromEvent.profile = nextProfile;
            nextProfile.actions.add(fromEvent);
            nextProfile.notify = endRule.notify;
            nextProfile.iconRes = endRule.iconRes;
            nextProfile.color = endRule.color;
            nextProfile.dirty = true;
            endRule.startProfileId = nextProfile.id;
            endRule.dirty = true;

            // Built with the same now used for rounding; for every caller shown, end is after now,
            // since relative offsets are at least 5 minutes and picked clock times are moved past
            // now.
            final var onEnd = new TimeEventCond(now, end);
            endRule.addCondition(onEnd);
            endRule.dirty = true;
            // Enabled only after its condition and start profile are set, then saved once.
            endRule.setEnabled(true);

            endRule.save();
        }

        RuleManager.scheduleCommand();
    }

    /**
     * Treats the picked hour and minute as a length of time counted from now.
     */
    public static final class DurationPickerFragment extends unnamed.TimePickerFragment {
        public static final int REQUEST_CODE = 0;

        @Override
        public final void onTimeSet(int hour, int minute, Bundle args) {
            // The picker is a child of this dialog, so the dialog is its parent fragment.
            final Fragment target = getParentFragment();
            // Does nothing unless the parent fragment is this dialog.
            if (target instanceof EndEventDialog) {
                final var fragment = (EndEventDialog) target;
                // e.g. 1 h 20 min gives 3600000 + 1200000 = 4800000 ms, passed as relative so
                // scheduleSnooze adds the current time.
                fragment.scheduleSnooze(minute * 60000L + hour * 3600000L, false);
                fragment.dismiss();
            }
        }
    }

    /**
     * Treats the picked hour and minute as a clock time today, or tomorrow if that time is not
     * after now.
     */
    public static final class TimePickerFragment extends unnamed.TimePickerFragment {
        public static final int REQUEST_CODE = 0;

        @Override
        public final void onTimeSet(int hour, int minute, Bundle args) {
            final Fragment target = getParentFragment();
            if (target instanceof EndEventDialog) {
                final var fragment = (EndEventDialog) target;
                final var now = System.currentTimeMillis();
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(now);
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                long at = c.getTimeInMillis();
                if (at <= now) {
                    // the time has already passed today, so use the same time tomorrow
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    at = c.getTimeInMillis();
                }
                // Passed as absolute; its seconds are already zero, so the rounding in
                // scheduleSnooze keeps it, e.g. now 18:30 and picked 09:15 gives 09:15 tomorrow.
                fragment.scheduleSnooze(at, true);
                fragment.dismiss();
            }
        }
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    /**
     * Argument keys carry the class name as prefix; RID_KEY holds the rule id as a long and
     * EDR_KEY the boolean read into showAlt.
     */
    public static final String RID_KEY = EndEventDialog.class.getName() + ".rid";
    public static final String EDR_KEY = EndEventDialog.class.getName() + ".edr";
    public static final String TAG = EndEventDialog.class.getName();
}
