/*
 * Keeps the brightness dialog's stored values in step with its slider. Each change rereads the
 * slider through the fragment's lazy view delegate rather than using the value argument, updates
 * the fields and then refreshes the level text.
 */
package unnamed;

import com.google.android.material.slider.Slider;

public final class SliderChangeListener implements Slider.OnChangeListener {

    public final AdaptiveBrightnessDialog.BrightnessDialogFragment owner;

    public SliderChangeListener(AdaptiveBrightnessDialog.BrightnessDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        final ValueFuture<Object>[] props = AdaptiveBrightnessDialog.BrightnessDialogFragment.properties;
        final AdaptiveBrightnessDialog.BrightnessDialogFragment owner = this.owner;
        final FragmentViewLazy sliderDelegate = owner.slider;
        // Example: a slider at 75 gives 75 / 100 * 2 - 1 = 0.5, and a slider at 0 gives -1. The
        // adjustment is recomputed only while adaptive mode is on.
        if (owner.adaptiveEnabled) {
            // Map the 0..100 slider range to -1..1
            owner.brightnessAdjust = ((Slider) sliderDelegate.resolveView(owner, props[3])).getValue() / 100.0F * 2.0F + -1.0F;
        }
        owner.brightnessPercent = ((Slider) sliderDelegate.resolveView(owner, props[3])).getValue();
        owner.updateLevelText();
    }
}
