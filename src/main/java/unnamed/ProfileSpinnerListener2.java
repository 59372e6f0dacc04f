/*
 * Copies the option picked in a spinner into the widget configuration window's settings, using the
 * selected position as an index into a parallel array of values.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaza.gphone.ap.appwidget.QuickProfileSwitch1x1WidgetConfWnd;

public final class ProfileSpinnerListener2 implements AdapterView.OnItemSelectedListener {
    public final QuickProfileSwitch1x1WidgetConfWnd wnd;
    public final String[] values;

    public ProfileSpinnerListener2(QuickProfileSwitch1x1WidgetConfWnd wnd, String[] values) {
        this.wnd = wnd;
        this.values = values;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        QuickProfileSwitch1x1WidgetConfWnd wnd = this.wnd;
        String[] values = this.values;

        // Positions outside the array, such as AdapterView.INVALID_POSITION (-1), are ignored and
        // leave showOpts unchanged.
        if (position >= 0 && position < values.length) {
            wnd.settings.showOpts = values[position];
        }
    }

    @Override
    public final void onNothingSelected(android.widget.AdapterView<?> parent) {
    }
}
