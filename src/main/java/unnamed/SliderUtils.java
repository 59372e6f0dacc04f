/*
 * Helpers that set Material sliders from int values snapped down to the step grid and clamped to
 * the slider range, and that read values back rounded to ints.
 */
package unnamed;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;

import java.util.ArrayList;

import kotlin.math.MathKt;

public final class SliderUtils {
    public static final void setValueSnapped(Slider slider, int i) {
        float stepSize = slider.getStepSize();
        float value;
        if (stepSize == 0.0f) {
            value = i;
        } else {
            float valueFrom = slider.getValueFrom();
            // The offset from valueFrom is divided by the step, truncated toward zero and scaled
            // back. With valueFrom 0, step 5 and i = 12, this gives (int)(2.4) = 2, so the value
            // is 10.
            value = (int) ((i - valueFrom) / stepSize) * stepSize + valueFrom;
        }
        // Clamping catches inputs outside the range. With valueFrom 10, step 5 and i = 3, the
        // result is (int)(-1.4) = -1, giving 5, which is then raised to 10.
        slider.setValue(Math.min(Math.max(value, slider.getValueFrom()), slider.getValueTo()));
    }

    public static final ArrayList getIntValues(RangeSlider rangeSlider) {
        ArrayList<Integer> list = new ArrayList<>();
        for (Float value : rangeSlider.getValues()) {
            // roundToInt rounds to the nearest int, so 2.5 becomes 3.
            list.add(Integer.valueOf(MathKt.roundToInt(value.floatValue())));
        }
        return list;
    }

    public static final void setRangeValuesSnapped(RangeSlider rangeSlider, int i, int i2) {
        float stepSize = rangeSlider.getStepSize();
        float valueFrom = rangeSlider.getValueFrom();
        // Each thumb is snapped the same way as setValueSnapped, and a zero step leaves the raw
        // int.
        float upperValue = stepSize == 0.0f ? i2 : (int) ((i2 - valueFrom) / stepSize) * stepSize + valueFrom;
        float lowerValue = stepSize == 0.0f ? i : (int) ((i - valueFrom) / stepSize) * stepSize + valueFrom;
        // Values are passed lower first and then upper, each clamped to the slider range, without
        // reordering if i exceeds i2.
        rangeSlider.setValues(Float.valueOf(Math.min(Math.max(lowerValue, rangeSlider.getValueFrom()), rangeSlider.getValueTo())), Float.valueOf(Math.min(Math.max(upperValue, rangeSlider.getValueFrom()), rangeSlider.getValueTo())));
    }

    public static final int getIntValue(Slider slider) {
        return MathKt.roundToInt(slider.getValue());
    }
}
