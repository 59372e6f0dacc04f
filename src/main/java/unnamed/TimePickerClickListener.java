/*
 * Click listener bound to one MaterialTimePicker; a click asks the owning TimePickerFragment to
 * dismiss the picker this listener was created with.
 */
package unnamed;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

public final class TimePickerClickListener implements View.OnClickListener {
    public final TimePickerFragment owner;
    public final MaterialTimePicker picker;

    public TimePickerClickListener(TimePickerFragment owner, MaterialTimePicker picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        owner.dismissPicker(picker);
    }
}
