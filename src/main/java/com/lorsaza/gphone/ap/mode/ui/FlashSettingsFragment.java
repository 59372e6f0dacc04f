/*
 * Edits one shared FlashSettings object. onViewCreated loads its flash count, repeat mode and
 * color into a spinner, a checkbox and a color button, and onPause writes the widgets back before
 * the base pause runs. Views are found lazily through delegates whose property metadata sits at
 * fixed indices of delegatedProperties (0 spinner, 1 checkbox, 2 color button, 3 test button),
 * matching the order built in the static block. A picked color only changes the button and reaches
 * the settings at the next pause.
 */
package com.lorsaza.gphone.ap.mode.ui;

import com.lorsaza.gphone.ap.R;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.lorsaza.gphone.base.widget.blColorBtn;

import java.util.Locale;

import unnamed.ScreenFlashClickListener;
import unnamed.LazyFragmentView;
import unnamed.LazyValue;
import unnamed.ConfigWndAccessor;
import unnamed.ColorUtils2;
import unnamed.ValueFuture;
import unnamed.FlashSettings;
import unnamed.LocaleManager2;
import unnamed.PropertyAccessor;
import unnamed.BaseFragment2;
import unnamed.ColorPickerClickListener;
import unnamed.ColorPickerDialog;
import unnamed.GeoUtils;

/**
 * Settings page for a screen flash; the spinner, checkbox and color button it binds are written
 * back into the shared settings object in onPause.
 */
public final class FlashSettingsFragment extends BaseFragment2 implements ColorPickerDialog.ColorPickerListener {

    /**
     * Property metadata handed to each view delegate; the index used by each getter must match the
     * position set in the static block.
     */
    public static final ValueFuture<Object>[] delegatedProperties;
    public static final Companion companion;

    /**
     * Resolved through the window accessor on first getSettings call, so the reads in
     * onViewCreated and the writes in onPause use the same object.
     */
    public final LazyValue settingsDelegate = new LazyValue<>(new ConfigWndAccessor(this));

    public final FlashSettings getSettings() {
        return (FlashSettings) this.settingsDelegate.getValue();
    }

    /**
     * Each producer is bound to a view id in the inflated layout and looks the view up on demand
     * from this fragment.
     */
    public final LazyFragmentView flashCountDelegate = GeoUtils.createProducer(2131296682);
    public final LazyFragmentView repeatDelegate = GeoUtils.createProducer(2131297078);
    public final LazyFragmentView colorBtnDelegate = GeoUtils.createProducer(2131296518);
    public final LazyFragmentView testBtnDelegate = GeoUtils.createProducer(2131297240);

    public final blColorBtn getColorButton() {
        return (blColorBtn) this.colorBtnDelegate.getView(this, delegatedProperties[2]);
    }

    @Override
    public final void onColorPicked(ColorPickerDialog dialog, int color) {
        // Only a dialog tagged "color_picker" updates the button; results from dialogs with other
        // tags are ignored.
        String tag = dialog.getTag();
        if ("color_picker".equals(tag)) {
            this.getColorButton().setColor(color);
        }
    }

    @Override
    public final void onPause() {
        FlashSettings settings = this.getSettings();
        // Spinner positions run 0 to 9, so adding one stores 1 to 10; position 4 saves a flash
        // count of 5.
        settings.flashCount = ((Spinner) this.flashCountDelegate.getView(this, delegatedProperties[0])).getSelectedItemPosition();
        ++settings.flashCount;
        boolean repeatUntilStop = ((CheckBox) this.repeatDelegate.getView(this, delegatedProperties[1])).isChecked();
        int repeatCount;
        // Only two repeat values are ever written, -1 when checked and otherwise 1, so a stored
        // count such as 3 becomes 1 after any pause.
        if (repeatUntilStop) {
            repeatCount = -1;
        } else {
            repeatCount = 1;
        }

        settings.repeatCount = repeatCount;
        // The button color is stored after passing it through withAlpha with 255.
        settings.color = ColorUtils2.withAlpha(this.getColorButton().color, 255);

        super.onPause();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(2131492961, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        Context context = this.requireContext();

        int flashCount = this.getSettings().flashCount;
        int repeatCount = this.getSettings().repeatCount;
        int color = this.getSettings().color;

        Spinner spinner = (Spinner) this.flashCountDelegate.getView(this, delegatedProperties[0]);
        Locale locale = LocaleManager2.getAppLocale();
        // Ten entries cover flash counts 1 to 10, matching the +1 applied in onPause.
        String[] items = new String[10];

        for (int i = 0; i < items.length; ++i) {
            // Labels format the number with the app locale and pad it with two spaces on each
            // side.
            items[i] = String.format(locale, "  %d  ", i + 1);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Maps the stored count back to a position clamped to 0 to 9: count 3 selects 2, a count
        // of 0 or below selects 0, count 15 selects 9.
        spinner.setSelection(Math.min(9, flashCount <= 0 ? 0 : flashCount - 1));

        // a negative repeat count means "repeat until stopped"
        boolean repeatUntilStop;
        if (repeatCount < 0) {
            repeatUntilStop = true;
        } else {
            repeatUntilStop = false;
        }

        ((CheckBox) this.repeatDelegate.getView(this, delegatedProperties[1])).setChecked(repeatUntilStop);
        blColorBtn colorBtn = this.getColorButton();
        colorBtn.init();
        colorBtn.setColor(color);
        colorBtn.setOnClickListener(new ColorPickerClickListener(this));
        ((Button) this.testBtnDelegate.getView(this, delegatedProperties[3])).setOnClickListener(new ScreenFlashClickListener(this));
    }

    static {
        // Builds the metadata in the index order the delegates are read with; reordering it would
        // hand a delegate another view's metadata.
        PropertyAccessor flashCountProp = new PropertyAccessor(FlashSettingsFragment.class, "m_spFlashCount", "getM_spFlashCount()Landroid/widget/Spinner;");
        ValueFuture[] props = new ValueFuture[]{
                flashCountProp, new PropertyAccessor(FlashSettingsFragment.class, "m_cbRepeatUntilStop", "getM_cbRepeatUntilStop()Landroid/widget/CheckBox;"), new PropertyAccessor(FlashSettingsFragment.class, "m_btnColor", "getM_btnColor()Lcom/lorsaza/gphone/base/widget/blColorBtn;"), new PropertyAccessor(FlashSettingsFragment.class, "m_btnTest", "getM_btnTest()Landroid/widget/Button;")
        };
        delegatedProperties = props;
        companion = new FlashSettingsFragment.Companion();
    }

    public static final class Companion {
    }
}
