/*
 * Lets the user edit a PeriodicTrigger's interval, taken from the hosting ConfigTriggerWnd,
 * through a button that shows the formatted interval. Tapping the button opens a CountdownFragment
 * seeded with the interval in seconds and 5 to 86400 second bounds. onTimeSet converts the picked
 * time back to milliseconds, clamps it and refreshes the button. onCreateView must run before
 * onActivityCreated, which writes to pickerButton.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.ap.trigger.ui.ConfigTriggerWnd;

public class IntervalPickerFragment extends BaseFragment2 implements View.OnClickListener, CountdownFragment.TimeSetListener {

    public PeriodicTrigger triggerConfig;
    public Button pickerButton;

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        // If the host has no trigger, triggerConfig stays null, and both onClick and onTimeSet
        // then do nothing.
        if ((triggerConfig = (PeriodicTrigger) ((ConfigTriggerWnd) getActivity()).trigger) == null) return;

        final FragmentActivity ctx = getActivity();
        pickerButton.setText(DurationFormatter.formatDuration(ctx, triggerConfig.intervalMs, 0, Integer.MAX_VALUE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View root = inflater.inflate(2131492959, container, false);

        pickerButton = (Button) ViewUtils.findViewByIdSafe(root, 2131296757);
        pickerButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == pickerButton.getId() && triggerConfig != null) {
            long timeSet = triggerConfig.intervalMs;
            FragmentManager fm = getChildFragmentManager();
            CountdownFragment dialog;
            // An existing dialog under this tag means one is already showing, so repeated taps do
            // not stack a second picker.
            if ((CountdownFragment) fm.findFragmentByTag("HmsTimePickerDlgFrg") != null) {
                dialog = null;
            } else {
                dialog = new CountdownFragment();
                Bundle args = new Bundle();
                // The dialog works in whole seconds; for example, 90500 ms becomes 90.
                args.putLong("t", timeSet / 1000L);
                args.putLong("min", 5L);
                args.putLong("max", 86400L);
                dialog.setArguments(args);
            }
            if (dialog != null) {
                ActivityDialogFragment.FragmentLauncher.showDialog(this, dialog, fm, "HmsTimePickerDlgFrg");
            }
        }
    }

    @Override
    public void onTimeSet(int hours, int minutes, int seconds) {
        if (triggerConfig == null) return;

        // Long literals keep the sum from overflowing int; for example, 1 h 2 min 3 s gives 3000 +
        // 120000 + 3600000 = 3723000 ms.
        long val = seconds * 1000L + (minutes * 60000L + hours * 3600000L);
        // Clamps to 5000–86400000 ms, the same bounds handed to the dialog; for example, 0:00:02
        // is stored as 5000.
        if (val < 5 * 1000) val = 5 * 1000;
        else if (val > 86400 * 1000L) val = 86400 * 1000L;
        triggerConfig.intervalMs = val;

        final FragmentActivity ctx = getActivity();
        pickerButton.setText(DurationFormatter.formatDuration(ctx, triggerConfig.intervalMs, 0, Integer.MAX_VALUE));
    }
}
