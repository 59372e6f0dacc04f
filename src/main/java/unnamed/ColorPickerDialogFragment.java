/*
 * Preference dialog for picking a color, with a hex text field kept in step with a
 * ColorPickerView. onBindDialogView sets up the picker from the bound ColorPickerPreference and
 * wires both directions: typed hex parsed into the picker, and picker changes formatted back into
 * the text and remembered in selectedColor. onDialogClosed then saves that remembered color to the
 * preference, but only on a positive result.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import afzkl.development.colorpickerview.preference.ColorPickerPreference;
import afzkl.development.colorpickerview.view.ColorPanelView;
import afzkl.development.colorpickerview.view.ColorPickerView;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.preference.PreferenceDialogFragmentCompat;

import java.util.Locale;

public final class ColorPickerDialogFragment extends PreferenceDialogFragmentCompat implements ColorPickerView.OnColorChangedListener {

    public ColorPickerView colorPicker;
    public ColorPanelView oldColorPanel;
    /**
     * Last color reported through onColorChanged; this is what onDialogClosed stores.
     */
    public int selectedColor;
    public EditText hexInput;

    public ColorPickerDialogFragment() {
    }

    @Override
    public final void onBindDialogView(View view) {
        super.onBindDialogView(view);
        LinearLayout llv = view.findViewById(R.id.ll_wrp);
        // Whether the layout has the ll_wrp container decides which view gets padding below.
        boolean hadWrapper = (llv != null);

        colorPicker = view.findViewById(R.id.color_picker);
        ColorPanelView newColorPanel = view.findViewById(R.id.color_panel);
        oldColorPanel = view.findViewById(R.id.old_color_panel);
        hexInput = view.findViewById(R.id.et_hex_color);
        hexInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String color = s.toString();
                if (!TextUtils.isEmpty(color)) {
                    try {
                        int value;
                        // With the alpha slider shown, text of six or fewer digits gets full
                        // alpha, e.g. "FF0000" parses to 0xFF0000, is OR'd to 0xFFFF0000 and
                        // becomes opaque red; eight digits keep their own alpha.
                        if (colorPicker.mShowAlphaPanel) {
                            // Non-hex text throws NumberFormatException, which the catch below
                            // swallows, leaving the picker unchanged; the int cast keeps only the
                            // low 32 bits.
                            long val = Long.parseLong(color, 16);
                            if (color.length() <= 6) {
                                val |= 0x00000000ff000000;//force alpha value
                            }
                            value = (int) val;
                        } else {
                            // Without the alpha slider only the RGB bits are taken, e.g.
                            // "80FF0000" gives 0xFF0000, and the picker's current alpha byte is
                            // kept.
                            value = (int) (Long.parseLong(color, 16) & 0x00ffffff);
                            value = colorPicker.getColor() & 0xff000000 | value;
                        }
                        // Text that already matches the picker, such as text written back by
                        // onColorChanged, does not set the color again.
                        if (value != colorPicker.getColor()) {
                            colorPicker.setColor(value);
                        }
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        // Without the wrapper, the parent of the new-color panel is padded left and right by the
        // picker's drawing offset; with it, only the wrapper's right side is padded.
        if (!hadWrapper) {
            ((LinearLayout) newColorPanel.getParent()).setPadding(
                    Math.round(colorPicker.getDrawingOffset()),
                    0,
                    Math.round(colorPicker.getDrawingOffset()),
                    0
            );
        } else {
            llv.setPadding(0, 0, Math.round(colorPicker.getDrawingOffset()), 0);
        }

        ColorPickerPreference dialogPreference = (ColorPickerPreference) getPreference();
        colorPicker.setAlphaSliderVisible(dialogPreference.mAlphaChannelVisible);
        colorPicker.setAlphaSliderText(dialogPreference.mAlphaChannelText);

        final int borderColor = dialogPreference.mColorPickerSliderColor;
        // -1 leaves the picker's own tracker color in place; the border color below follows the
        // same rule.
        if (borderColor != -1) {
            colorPicker.setSliderTrackerColor(borderColor);
        }

        final int color = dialogPreference.mColorPickerBorderColor;
        if (color != -1) {
            colorPicker.setBorderColor(color);
        }

        colorPicker.setOnColorChangedListener(this);
        final int initialColor = dialogPreference.mColor;

        // newColorPanel keeps the starting color, while oldColorPanel is updated on each change in
        // onColorChanged.
        newColorPanel.setColor(initialColor);
        colorPicker.setColor(initialColor, true);
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            ColorPickerPreference dialogPreference = (ColorPickerPreference) getPreference();
            // The preference's change listener can veto the value; only an accepted color is
            // written.
            if (dialogPreference.callChangeListener(selectedColor)) {
                dialogPreference.setColor(selectedColor, false);
            }
        }
    }

    @Override
    public final void onColorChanged(int color) {
        // With alpha shown, the full ARGB value is printed as eight hex digits, e.g. 0x80FF0000 as
        // "80FF0000".
        if (colorPicker.mShowAlphaPanel) {
            hexInput.setText(String.format(Locale.US, "%08X", color));
        } else {
            color = ColorUtils2.withAlpha(color, 255);
            // Only the low 24 RGB bits are printed as six digits, e.g. 0x12AB34 as "12AB34".
            final int value = 0x00ffffff & color;
            hexInput.setText(String.format(Locale.US, "%06X", value));
        }
        oldColorPanel.setColor(color);
        this.selectedColor = color;
    }
}
