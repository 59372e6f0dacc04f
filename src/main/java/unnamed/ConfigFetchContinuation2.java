package unnamed;

import androidx.fragment.app.Fragment;

import com.google.android.material.slider.LabelFormatter;

// The class also held a copy of remote config's fetch continuation (activate after both config
// fetch tasks); that copy reads FirebaseRemoteConfig's private fields, and the library runs its
// own, so it stays out.
public final class ConfigFetchContinuation2 implements LabelFormatter {
    public final Object target;

    public ConfigFetchContinuation2(Object target) {
        this.target = target;
    }

    @Override
    public String getFormattedValue(float value) {
        Fragment fragment = (SliderPrefWnd.SliderDialog) target;
        SliderPrefWnd.SliderDialog.Companion companion = SliderPrefWnd.SliderDialog.Companion2;
        // The slider value is in seconds and is converted to milliseconds. For example, 1.5
        // becomes 1500 ms.
        return DurationFormatter.formatDuration(fragment.requireContext(), (long) (value * 1000L), 1, Integer.MAX_VALUE);
    }
}
