/*
 * Shows a multi-choice dialog of the seven weekdays, with the chosen days packed into a bitmask,
 * and passes the final mask to a subclass. showWeekDayPicker builds the given subclass by
 * reflection, puts the mask in the arguments under "rd" and makes the owner fragment its target.
 * onCreateDialog reads the mask back and flips bits as items are ticked. onSaveInstanceState keeps
 * the edited mask when the dialog is recreated. OK hands the mask to onWeekDaysSelected, and
 * Cancel drops the edits.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class WeekDayPickerDialog extends BaseDialogFragment2
{
    /**
     * Bit i set means day i is chosen, from bit 0 for Sunday to bit 6 for Saturday, so 127 means
     * every day.
     */
    public int repeatDays;

    public static boolean showWeekDayPicker(BaseFragment2 owner, int repeatDays, Class clazz)
    {
        final FragmentManager fm = owner.getParentFragmentManager();

        // A dialog already open under this tag counts as shown, so no duplicate is opened.
        if (fm.findFragmentByTag("RepeatWeekDayPickerDlgFrg") != null)
            return true;

        Fragment fragment;
        try
        {
            // clazz needs a no-argument constructor, or the method returns false. It must also be
            // a BaseDialogFragment2 subclass, or the cast below throws.
            fragment = (Fragment)clazz.newInstance();
        }
        catch (Exception e)
        {
            return false;
        }
        Bundle args = new Bundle();
        args.putInt("rd", repeatDays);
        fragment.setArguments(args);
        // The chosen days go back to the owner through getTargetFragment().
        fragment.setTargetFragment(owner, 0);
        return ActivityDialogFragment.FragmentLauncher.showDialog(owner.getActivity(), (BaseDialogFragment2)fragment, fm, "RepeatWeekDayPickerDlgFrg");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("rd", repeatDays);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = requireActivity();

        // Saved state is read before the arguments, so ticks made before recreation survive.
        if (savedInstanceState != null)
            repeatDays = savedInstanceState.getInt("rd", 127);
        else
            repeatDays = requireArguments().getInt("rd", 127);

        final boolean[] checkedDays = new boolean[7];
        final int[] daysOfWeek = new int[]{Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY};

        for (int i = 0; i < 7; i++)
            checkedDays[i] = (repeatDays & (1 << i)) == (1 << i);

        AlertDialog.Builder builder = DialogFactory.createDialogBuilder(activity)
                .setTitle(R.string.repeat_on)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The callback is skipped when there is no target fragment.
                        Fragment target = getTargetFragment();
                        if (target != null)
                            onWeekDaysSelected(repeatDays, target);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);

        final Calendar c = Calendar.getInstance();
        final Locale locale = LocaleManager2.getAppLocale();
        final DateFormat df = new SimpleDateFormat("EEEE", locale);
        final String[] weekDays = new String[7];

        for (int i = 0; i < 7; i++)
        {
            // Only the weekday of the current date changes, so "EEEE" prints that day's full name
            // in the app locale.
            c.set(Calendar.DAY_OF_WEEK, daysOfWeek[i]);
            weekDays[i] = df.format(c.getTime());
        }

        return builder.setMultiChoiceItems(weekDays, checkedDays, new DialogInterface.OnMultiChoiceClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean checked)
            {
                // which is the item index, in the same order as the bits. Unticking Monday (which
                // 1) clears bit 1, so 127 becomes 125.
                if (checked)
                    repeatDays |= (1 << which);
                else
                    repeatDays &= ~(1 << which);
            }
        }).create();
    }

    public abstract void onWeekDaysSelected(int days, Fragment target);
}
