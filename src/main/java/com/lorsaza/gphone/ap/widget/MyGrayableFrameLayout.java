/*
 * Gives a FrameLayout the same disabled look as MyGrayableConstraintLayout: children are drawn
 * gray and half transparent through a paint built once in the constructor.
 */
package com.lorsaza.gphone.ap.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class MyGrayableFrameLayout extends FrameLayout
{
    public final Paint grayPaint;

    public MyGrayableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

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
            // Because the children are drawn into a single layer, overlapping children are faded
            // together instead of showing through one another.
            canvas.saveLayer(0, 0, getWidth(), getHeight(), grayPaint);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
