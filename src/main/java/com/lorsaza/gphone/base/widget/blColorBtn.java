/*
 * Holds a colour and shows it as a round drawable, 24dp across, at the start edge of the button's
 * text. The drawable is made on the first setColor call, so a button whose colour is never set
 * shows no swatch.
 */
package com.lorsaza.gphone.base.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that shows a round swatch of its colour before its text.
 */
public class blColorBtn extends AppCompatButton {
    public GradientDrawable swatch;
    /** The colour last set. */
    public int color;

    public blColorBtn(Context context) {
        super(context);
    }

    public blColorBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void init() {
        // 24dp converted to pixels, for example 72 at density 3.0.
        final int size = Math.round(24 * getResources().getDisplayMetrics().density);
        swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setSize(size, size);
        setCompoundDrawablesRelativeWithIntrinsicBounds(swatch, null, null, null);
    }

    public final void setColor(int color) {
        // Created lazily, so setColor works right after construction without a separate init call.
        if (swatch == null) {
            init();
        }
        this.color = color;
        swatch.setColor(color);
        invalidate();
    }
}
