package com.lorsaza.gphone.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout drawn gray and half transparent while disabled, like MyGrayableFrameLayout
 * (PermissionManageWnd's main row).
 */
public class blGrayableLinearLayout extends LinearLayout
{
    public final Paint grayPaint;

    public blGrayableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        grayPaint = new Paint();
        final ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        grayPaint.setAlpha(128);
    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        if (!isEnabled()) {
            // one offscreen layer, so the filter and alpha apply to the composited children
            canvas.saveLayer(0, 0, getWidth(), getHeight(), grayPaint);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
