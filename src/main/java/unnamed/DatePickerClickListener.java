/*
 * Click listener that passes its stored date picker to the fragment's `dismissPicker` whenever the
 * view is clicked.
 */
package unnamed;

import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;

public final class DatePickerClickListener implements View.OnClickListener {
    public final BaseDatePickerFragment fragment;
    public final MaterialDatePicker picker;

    public DatePickerClickListener(final BaseDatePickerFragment fragment, final MaterialDatePicker picker) {
        this.fragment = fragment;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissPicker(picker);
    }
}
