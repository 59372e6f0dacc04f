/*
 * Dialog fragment showing an integer slider from 0 to maxValue with a live text label; the start
 * value comes from argument "dv" and the title from "tt". Pressing OK hands the slider value and
 * this fragment's tag to a ValueChangeListener, taken from the target fragment or else the host
 * activity. Subclasses may override formatValue to change the label text.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.slider.BaseOnChangeListener;
import com.google.android.material.slider.Slider;

import java.util.Locale;

public abstract class SliderDialogFragment extends BaseDialogFragment2 implements DialogInterface.OnClickListener {
    public Slider slider;
    public TextView valueLabel;
    /**
     * Upper slider bound, read only in onCreateDialog, so it must be set before the dialog is
     * created.
     */
    public int maxValue = 100;

    public interface ValueChangeListener {
        void onValueChanged(int i, String str);
    }

    /**
     * Default label is the value followed by a percent sign in the default locale, e.g. 42 gives
     * "42%".
     */
    public String formatValue(int value) {
        return String.format(Locale.getDefault(), "%d%%", value);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View inflate = (ViewGroup) requireActivity().getLayoutInflater().inflate(R.layout.dlg_gg_fr_alpha, null, false);
        TextView textView = (TextView) inflate.findViewById(R.id.dlg_gg_message);
        // 8 is View.GONE, hiding the message view of the shared layout.
        textView.setVisibility(8);
        this.valueLabel = (TextView) inflate.findViewById(R.id.alpha_label);
        this.slider = (Slider) inflate.findViewById(R.id.alpha_slider);
        this.slider.setValueFrom(0.0f);
        this.slider.setValueTo(this.maxValue);
        // Starting at 0 with step 1 limits the slider to whole values.
        this.slider.setStepSize(1.0f);
        this.slider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public final void onValueChange(Slider obj, float f, boolean z) {
                final SliderDialogFragment abstractSliderSettingFragment = SliderDialogFragment.this;
                abstractSliderSettingFragment.valueLabel.setText(SliderDialogFragment.this.formatValue(SliderUtils.getIntValue(abstractSliderSettingFragment.slider)));
            }
        });
        Bundle args = getArguments();
        // Missing arguments or a missing key give a start value of 0.
        SliderUtils.setValueSnapped(this.slider, args != null ? args.getInt("dv", 0) : 0);
        // Set directly so the label shows the start value even if no change event fires.
        this.valueLabel.setText(this.formatValue(SliderUtils.getIntValue(this.slider)));
        Bundle titleArgs = getArguments();
        return DialogFactory.createDialogBuilder(requireActivity()).setTitle(titleArgs != null ? titleArgs.getString("tt", "") : "").setView(inflate).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, this).create();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // -1 is DialogInterface.BUTTON_POSITIVE; cancel has a null listener, so only OK reaches
        // here.
        if (i == -1) {
            ValueChangeListener valueChangeListener = null;
            Fragment findTarget = findTargetFragment(true);
            if (findTarget != null) {
                // The target, or else the activity, must implement ValueChangeListener, or this
                // cast throws ClassCastException.
                valueChangeListener = (ValueChangeListener) findTarget;
            } else {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    valueChangeListener = (ValueChangeListener) activity;
                }
            }
            if (valueChangeListener != null) {
                valueChangeListener.onValueChanged(SliderUtils.getIntValue(this.slider), getTag());
            }
        }
    }
}
