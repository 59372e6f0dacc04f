/*
 * Click listener that flips one picker field between 0 and 1 (any nonzero value becomes 0), then
 * calls a picker method with another picker field.
 */
package unnamed;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

public final class PickerModeToggleListener implements View.OnClickListener{
   public final MaterialTimePicker picker;

   public PickerModeToggleListener(MaterialTimePicker picker){
      this.picker = picker;
   }

   @Override
   public final void onClick(View view){
      picker.鱙 = picker.鱙 == 0 ? 1 : 0;
      picker.黂(picker.黂);
   }
}
