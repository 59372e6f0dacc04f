/*
 * Click handler that confirms a time picker: it dismisses the picker, then passes its hour and
 * minute to the owning fragment's onTimeSet. The owning fragment's argument bundle supplies the
 * extra data, read under KEY_EXTRA.
 */
package unnamed;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

public final class TimePickerConfirmListener2 implements View.OnClickListener {
    public final TimePickerFragment owner;
    public final MaterialTimePicker picker;

    public TimePickerConfirmListener2(TimePickerFragment timePickerFragment, MaterialTimePicker materialTimePicker) {
        owner = timePickerFragment;
        picker = materialTimePicker;
    }

    @Override
    public final void onClick(View view) {
        String str = TimePickerFragment.KEY_HOUR;
        TimePickerFragment timePickerFragment = owner;
        // Does nothing once the fragment's state is saved, so neither the dismissal nor the
        // onTimeSet callback runs.
        if (timePickerFragment.isStateSaved()) return;
        MaterialTimePicker materialTimePicker = picker;
        timePickerFragment.dismissPicker(materialTimePicker);
        // Hour and minute are read from the picker after dismissPicker is called.
        timePickerFragment.onTimeSet(
                materialTimePicker.getHour(),
                materialTimePicker.getMinute(),
                timePickerFragment.getArguments().getBundle(TimePickerFragment.KEY_EXTRA));
    }
}
