/*
 * Draws its children desaturated and half transparent while the layout is disabled, and normally
 * while it is enabled.
 */
package com.lorsaza.gphone.ap.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class MyGrayableConstraintLayout extends ConstraintLayout
{
    public final Paint grayPaint;

    public MyGrayableConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Saturation 0 makes the color matrix a grayscale filter, and alpha 128 of 255 blends the
        // layer back at about 50% opacity.
        grayPaint = new Paint();
        final ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        grayPaint.setAlpha(128);
    }

    @Override
    public final void dispatchDraw(Canvas canvas)
    {
        if (!isEnabled()) {
            // saveLayer draws all children into one offscreen buffer that is blended back through
            // grayPaint on restore, so the gray and the alpha apply to the group as a whole.
            canvas.saveLayer(0, 0, getWidth(), getHeight(), grayPaint);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
