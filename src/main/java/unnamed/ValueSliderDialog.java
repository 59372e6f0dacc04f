/*
 * Lets the user choose between the default (automatic) brightness and a custom slider value for
 * the BrightnessSetting in currentItem. onItemClick builds the dialog and fills the four view
 * fields, so updateValueText and onCheckedChanged rely on it having run first. The two radio
 * buttons act as a pair through onCheckedChanged, which also enables the slider only in custom
 * mode. The OK button hands this instance to ApplySettingsClickListener, and the Cancel button
 * does nothing.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.slider.Slider;

public final class ValueSliderDialog extends LifecycleAwareView //
        implements CompoundButton.OnCheckedChangeListener {

    public final void updateValueText() {
        // Adds 0.5 before the int cast to round to the nearest whole percent, e.g. 42.6 becomes
        // 43.1 and shows as "43%".
        valueText.setText(String.format(LocaleManager2.getAppLocale(), "%d%%",
                (int) (slider.getValue() + 0.5F)));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the partner button fires this callback again with false, which is ignored, so
        // the two buttons don't bounce back and forth.
        if (isChecked) {
            final var id = buttonView.getId();

            if (id == defaultRadio.getId()) {
                customRadio.setChecked(false);
                slider.setEnabled(false);
            } else if (id == customRadio.getId()) {
                defaultRadio.setChecked(false);
                slider.setEnabled(true);
            }
        }
    }

    @Override
    public void onItemClick(final ListItemViewHolder item) {
        if (isHostWindowValid() && checkNetworkOrWarn()) {
            final var ctx = context;
            final var autoOn = BrightnessUtils.isAutoBrightnessEnabled(ctx);
            final var setting = (BrightnessSetting) currentItem;
            final boolean autoBrightness = setting.auto;
            final float brightness = setting.brightness;
            View viewRoot = LayoutInflater.from(ctx).inflate(R.layout.brightness_dlg, null, false);
            defaultRadio = (RadioButton) ViewUtils.requireViewById(viewRoot, R.id.check1);
            customRadio = (RadioButton) ViewUtils.requireViewById(viewRoot, R.id.check2);
            // When this returns false, the default option is disabled and gets no listener.
            if (autoOn) {
                defaultRadio.setOnCheckedChangeListener(this);
            } else {
                defaultRadio.setEnabled(false);
            }

            customRadio.setOnCheckedChangeListener(this);
            valueText = (TextView) ViewUtils.requireViewById(viewRoot, R.id.brightness_value);
            final Slider newSlider = (Slider) ViewUtils.requireViewById(viewRoot, R.id.slider1);
            newSlider.setValue(FloatToIntConverter.roundToInt(brightness));
            newSlider.addOnChangeListener((changed, value, fromUser) -> updateValueText());
            // The slider must be stored before either radio is checked below, because
            // onCheckedChanged reads it.
            slider = newSlider;
            // Both listeners are attached before this point, so checking the saved mode here also
            // sets the slider's enabled state.
            if (autoBrightness) {
                defaultRadio.setChecked(true);
            } else {
                customRadio.setChecked(true);
            }

            // The slider's starting value was set before its change listener was added, so the
            // text is filled in once by hand.
            this.updateValueText();
            DialogFactory.createDialogBuilder(ctx).setTitle(this.getText()).setView(viewRoot).setPositiveButton(android.R.string.ok, new ApplySettingsClickListener(this)).setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    public TextView valueText;
    public Slider slider;
    public RadioButton customRadio;
    public RadioButton defaultRadio;

    public ValueSliderDialog(Context context, LifecycleOwner owner, View host) {
        super(context, owner, host);
    }
}
