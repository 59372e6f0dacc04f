/*
 * Forwards the object that a Material date picker's positive-button click delivers, unchanged, to
 * the host's onDateSelected.
 */
package unnamed;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

public final class PickerPositiveClickListener implements MaterialPickerOnPositiveButtonClickListener {

    public final Host host;

    public PickerPositiveClickListener(Host host) {
        this.host = host;
    }

    @Override
    public final void onPositiveButtonClick(Object selection) {
        String tag = DatePickerFragment.TAG;
        host.onDateSelected(selection);
    }
}
