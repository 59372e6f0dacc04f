package afzkl.development.colorpickerview.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * Stand-in for the afzkl colour preference: holds the colour (persisted as an int) and the
 * settings that its picker dialog reads.
 */
public class ColorPickerPreference extends DialogPreference {
    public int mColor = 0xff000000;
    public boolean mAlphaChannelVisible = false;
    public String mAlphaChannelText = null;
    /** -1 keeps the picker's own colours. */
    public int mColorPickerSliderColor = -1;
    public int mColorPickerBorderColor = -1;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0xff000000);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        mColor = getPersistedInt(defaultValue instanceof Integer ? (Integer) defaultValue : mColor);
    }

    /** Stores the colour; with notify set, the preference's views are refreshed. */
    public void setColor(int color, boolean notify) {
        mColor = color;
        persistInt(color);
        if (notify) {
            notifyChanged();
        }
    }
}
