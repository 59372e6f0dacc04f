/*
 * On click, goes through the picker's 讅 collection and calls each element as a
 * View.OnClickListener with the clicked view, then dismisses the picker. A listener that throws,
 * or an element of another type, stops the loop before the dismiss.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.Iterator;

public final class TimePickerConfirmListener implements View.OnClickListener {
    public final MaterialTimePicker picker;
    public TimePickerConfirmListener(@NonNull final MaterialTimePicker picker) {
        this.picker = picker;
    }
    @Override
    public final void onClick(View paramView)
    {
        Iterator localIterator = picker.讅.iterator();
        while (true)
        {
            if (!localIterator.hasNext()) {
                this.picker.dismiss();
                return;
            }
            ((View.OnClickListener)localIterator.next()).onClick(paramView);
        }
    }
}
