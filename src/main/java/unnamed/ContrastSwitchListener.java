/*
 * Checked-change listener for the adaptive brightness switch: when the state really changes, it
 * saves the slider value, converts it to an adjustment when leaving adaptive mode, flips
 * adaptiveEnabled, and refreshes the slider and the level text.
 */
package unnamed;

import android.widget.CompoundButton;

import com.google.android.material.slider.Slider;

public final class ContrastSwitchListener implements CompoundButton.OnCheckedChangeListener {
	public final AdaptiveBrightnessDialog.BrightnessDialogFragment owner;

	public ContrastSwitchListener(AdaptiveBrightnessDialog.BrightnessDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		ValueFuture<Object>[] properties = AdaptiveBrightnessDialog.BrightnessDialogFragment.properties;
		AdaptiveBrightnessDialog.BrightnessDialogFragment dialog = this.owner;
		FragmentViewLazy slider = dialog.slider;
		// Ignores callbacks that repeat the current state.
		if (dialog.adaptiveEnabled != isChecked) {
			if (dialog.adaptiveEnabled) {
				float sliderValue = ((Slider) slider.resolveView(dialog, properties[3])).getValue();
				// Maps slider 0..100 linearly to -1..1: 0 gives -1, 50 gives 0 and 100 gives 1;
				// this happens only when leaving adaptive mode.
				dialog.brightnessAdjust = (sliderValue / 100.0f) * 2.0f + -1.0f;
			}
			dialog.brightnessPercent = ((Slider) slider.resolveView(dialog, properties[3])).getValue();
			// The flag changes before the slider is reset to the rounded saved value and
			// updateLevelText runs, so both reflect the new mode.
			dialog.adaptiveEnabled = isChecked;
			((Slider) slider.resolveView(dialog, properties[3])).setValue(FloatToIntConverter.roundToInt(dialog.brightnessPercent));
			dialog.updateLevelText();
		}
	}
}
