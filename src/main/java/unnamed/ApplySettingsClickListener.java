/*
 * Applies the dialog's edits when a dialog button is clicked, copying the radio state and slider
 * value into the current brightness setting.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import com.google.android.material.slider.Slider;

public final class ApplySettingsClickListener implements DialogInterface.OnClickListener{
	public final ValueSliderDialog editor;

	public ApplySettingsClickListener(ValueSliderDialog valueSliderDialog) {
		this.editor = valueSliderDialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		ValueSliderDialog valueSliderDialog = editor;
		// A missing data item, a missing current item or an invalid host window makes the click
		// change nothing.
		final boolean something = (valueSliderDialog.dataItem == null || valueSliderDialog.currentItem == null || !valueSliderDialog.isHostWindowValid());
		if(!something){
			BrightnessSetting bs = (BrightnessSetting)valueSliderDialog.currentItem;
			CompoundButton compoundButton = valueSliderDialog.defaultRadio;
			bs.auto = compoundButton.isChecked();
			Slider slider = valueSliderDialog.slider;
			bs.setBrightness(slider.getValue());
			// Flags the owning data item as changed, and then the title is refreshed from the
			// updated summary.
			valueSliderDialog.dataItem.dirty = true;
			valueSliderDialog.setTitle(valueSliderDialog.currentItem.getSummary());
		}
	}
}
