/*
 * Refreshes the owning ValueSliderDialog's value text on every slider value change, whether the
 * user or code made it. The passed value is not used, and the source must be a Slider or the cast
 * throws.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.material.slider.BaseOnChangeListener;
import com.google.android.material.slider.Slider;

/**
 * A change listener of slider to update value text.
 */
public final class SliderChangeListener2 implements BaseOnChangeListener {
    public final ValueSliderDialog sliderHost;

    public SliderChangeListener2(@NonNull ValueSliderDialog sliderHost) {
        this.sliderHost = sliderHost;
    }

    @Override
    public final void onValueChange(Object obj, float val, boolean z) {
        Slider slider = (Slider) obj;
        sliderHost.updateValueText();
    }
}
