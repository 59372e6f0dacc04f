/*
 * Keeps a slider dialog's label in step with its slider: each value change, whether from the user
 * or from code, calls updateLabel on the owner. The value and fromUser arguments are not used
 * here.
 */
package unnamed;

import com.google.android.material.slider.BaseOnChangeListener;
import com.google.android.material.slider.Slider;

// Refreshes the slider dialog when the slider value changes
public final class SliderValueChangeListener implements BaseOnChangeListener {
    public final SliderPrefWnd.SliderDialog owner;

    public SliderValueChangeListener(SliderPrefWnd.SliderDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChange(Object slider, float value, boolean fromUser) {
        // The cast throws ClassCastException if the source is not a Slider.
        Slider typedSlider = (Slider) slider;
        SliderPrefWnd.SliderDialog.Companion companion = SliderPrefWnd.SliderDialog.Companion2;
        owner.updateLabel();
    }
}
