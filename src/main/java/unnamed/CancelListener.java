/*
 * Closes the time picker through the fragment that owns it when the picker's dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.google.android.material.timepicker.MaterialTimePicker;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final TimePickerFragment owner;
    public final MaterialTimePicker picker;

    public CancelListener(TimePickerFragment owner, MaterialTimePicker picker) {
        super();
        this.owner = owner;
        this.picker = picker;
    }

    @Override  // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface it) {
        String key = TimePickerFragment.KEY_HOUR;
        this.owner.dismissPicker(this.picker);
    }
}
