/*
 * Forwards each slider change to the owning dialog's updateLabel.
 */
package unnamed;

import com.google.android.material.slider.BaseOnChangeListener;
import com.google.android.material.slider.Slider;

// Refreshes the slider dialog when the slider value changes
public final class SliderValueChangeListener implements BaseOnChangeListener {
    public final SliderDialogs.SliderDialog owner;

    public SliderValueChangeListener(SliderDialogs.SliderDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChange(Object slider, float value, boolean fromUser) {
        Slider typedSlider = (Slider) slider;
        SliderDialogs.SliderDialog.Companion companion = SliderDialogs.SliderDialog.Companion;
        // Neither fromUser nor value is checked, so changes made in code refresh the label too.
        owner.updateLabel();
    }
}
