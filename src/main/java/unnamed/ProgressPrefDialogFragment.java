/*
 * Dialog that edits a ProgressPref's integer with a Slider ranged by the preference's min and max,
 * and a text view that mirrors the value. onBindDialogView sets up both views, and onDialogClosed
 * writes the value back only on a positive result that the change listener accepts.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.lorsaza.gphone.ap.pref.ProgressPref;
import com.google.android.material.slider.Slider;

import java.util.Locale;

public final class ProgressPrefDialogFragment extends PreferenceDialogFragmentCompat {
    public Slider slider;
    public TextView valueText;

    @Override
    public void onDialogClosed(final boolean dialogResult) {
        if (dialogResult) {
            ProgressPref pref = (ProgressPref) getPreference();

            int value = SliderUtils.getIntValue(slider);
            if (pref.callChangeListener(value)) {
                pref.setCurrentValue(value, false);
            }
        }
    }

    public void updateValueText() {
        ProgressPref df = (ProgressPref) getPreference();
        int cur = SliderUtils.getIntValue(slider);
        String valTxt;

        // With prefSelf set the value is a plain locale number; otherwise it is a percent, so 40
        // shows as "40%".
        if (null != df.prefSelf) {
            valTxt = String.format(Locale.getDefault(), "%d", cur);
        } else {
            valTxt = String.format("%d%%", cur);
        }

        valueText.setText(valTxt);
    }

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);

        ProgressPref df = (ProgressPref) getPreference();

        view.findViewById(R.id.dialog_subtitle_tv).setVisibility(View.GONE);
        valueText = view.findViewById(R.id.value_tv);

        slider = view.findViewById(R.id.slider);

        slider.setValueFrom(df.minValue);
        slider.setValueTo(df.maxValue);
        // A step of 1 keeps the slider on whole numbers, matching the integer it stores.
        slider.setStepSize(1);
        slider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(final Slider slider, float value, boolean fromUser) {
                updateValueText();
            }
        });
        SliderUtils.setValueSnapped(slider, df.current);
        // Called directly as well, in case the listener did not fire because the value did not
        // change.
        updateValueText();
    }
}
