package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;

import java.util.Locale;

/**
 * Edits a FlashlightAction ("fsl") taken from the hosting ConfigActionWnd: on, or a flash of 1 to
 * 10 blinks that runs once or until stopped. The values go into the action when the page pauses,
 * as in FlashSettingsFragment.
 */
public final class FlashlightActionFragment extends BaseFragment2 {
    public FlashlightAction config;
    public ChoicePreference2 modeRow;
    public ChoicePreference2 countRow;
    public RuleSwitchRow repeatRow;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        FragmentActivity activity = requireActivity();
        LifecycleOwner owner = getViewLifecycleOwner();
        FocusableLinearLayout layout = new FocusableLinearLayout(activity);
        // Mode 0 is on, mode 1 a flash, in the order of the entries.
        modeRow = new ChoicePreference2(activity, owner, layout);
        modeRow.setText3(getString(R.string.act_flashlight));
        modeRow.setEntries(new String[]{getString(R.string.state_on), getString(R.string.flash_label)});
        Locale locale = LocaleManager2.getAppLocale();
        String[] counts = new String[10];
        for (int i = 0; i < counts.length; ++i) {
            counts[i] = String.format(locale, "%d", i + 1);
        }
        countRow = new ChoicePreference2(activity, owner, layout);
        countRow.setText3(getString(R.string.flash_count_title));
        countRow.setEntries(counts);
        repeatRow = new RuleSwitchRow(activity, owner, layout);
        repeatRow.setTitle(getString(R.string.flash_repeat_until_stopped));
        return layout;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        config = (FlashlightAction) ((ConfigActionWnd) requireActivity()).action;
        modeRow.setIndex(config.mode == 1 ? 1 : 0);
        countRow.setIndex(Math.min(9, Math.max(0, config.flashCount - 1)));
        // A negative repeat count means until stopped.
        repeatRow.setChecked(config.repeatCount < 0);
    }

    @Override
    public final void onPause() {
        config.mode = modeRow.selectedIndex == 1 ? 1 : 0;
        config.flashCount = countRow.selectedIndex + 1;
        config.repeatCount = repeatRow.switchView.isChecked() ? -1 : 1;
        super.onPause();
    }
}
