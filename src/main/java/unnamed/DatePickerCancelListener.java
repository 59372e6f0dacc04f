/*
 * Routes the cancellation of a MaterialDatePicker dialog to the owning fragment, which dismisses
 * that picker.
 */
package unnamed;

import android.content.DialogInterface;

import com.google.android.material.datepicker.MaterialDatePicker;

public final class DatePickerCancelListener implements DialogInterface.OnCancelListener {
    public final MaterialDatePicker picker;
    public final BaseDatePickerFragment fragment;

    public DatePickerCancelListener(BaseDatePickerFragment baseDatePickerFragment, MaterialDatePicker materialDatePicker) {
        this.fragment = baseDatePickerFragment;
        this.picker = materialDatePicker;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        String str = BaseDatePickerFragment.TAG;
        // Uses the picker stored at construction, so each listener serves one picker.
        this.fragment.dismissPicker(this.picker);
    }
}
