/*
 * A slider dialog for picking a duration in minutes, capped at 60, that shows each value as a
 * formatted duration; showDialogFragment creates it and shows it for a host fragment.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public final class DurationPickerFragment extends SliderDialogFragment {
    public DurationPickerFragment() {
        this.maxValue = 60;
    }

    public static void showDialogFragment(BaseFragment2 baseFragment2, String str, int i, String str2) {
        FragmentManager fragmentManager = baseFragment2.getParentFragmentManager();
        FragmentActivity activity = baseFragment2.getActivity();
        // Does nothing when a fragment with the given tag is already shown or the host's window is
        // invalid, so a repeated call with the same tag adds no second dialog.
        if (fragmentManager.findFragmentByTag(str2) != null || BaseFragmentWnd.IsWndInvalid(activity)) {
            return;
        }
        try {
            SliderDialogFragment durationPickerFragment = (SliderDialogFragment) DurationPickerFragment.class.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("tt", str);
            bundle.putInt("dv", i);
            durationPickerFragment.setArguments(bundle);
            durationPickerFragment.setTargetFragment(baseFragment2, -1);
            FragmentLauncher.showDialog(activity, durationPickerFragment, fragmentManager, str2);
        } catch (Exception unused) {
        }
    }

    @Override
    public final String formatValue(int i) {
        // The slider value counts minutes, so 5 becomes 5 * 60000 = 300000 ms before formatting.
        return DurationFormatter.formatDuration(getActivity(), i * 60000L, 0, Integer.MAX_VALUE);
    }
}
