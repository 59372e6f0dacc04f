/*
 * Labels the slider thumb with a distance. The value is truncated to an int, multiplied by 10 and
 * offset by 100, so 5.7 becomes 150 before formatDistance.
 */
package unnamed;

import com.lorsaza.gphone.ap.loc.Place;
import com.lorsaza.gphone.ap.loc.ui.PlacePickerWnd;
import com.google.android.material.slider.LabelFormatter;

public final class PlaceSliderLabelFormatter implements LabelFormatter {
    public final PlacePickerWnd wnd;

    public PlaceSliderLabelFormatter(final PlacePickerWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public final String getFormattedValue(final float value) {
        return Place.formatDistance(wnd, 100 + (int)value * 10);
    }
}
