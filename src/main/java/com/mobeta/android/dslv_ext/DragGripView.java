/*
 * Draws a drag grip of two columns by four rows of dots. It measures itself from the
 * density-scaled dot pitch plus padding, and centres the grid when the parent lays it out larger.
 */
package com.mobeta.android.dslv_ext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Drag handle of a sortable row: two columns of dots in the theme's secondary text colour.
 */
public class DragGripView extends View {
    private static final int COLUMNS = 2;
    private static final int ROWS = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotSpacing;

    public DragGripView(Context context) {
        this(context, null);
    }

    public DragGripView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // 1.5 dp radius and 5 dp pitch; at density 2 these are 3 px and 10 px.
        dotRadius = 1.5f * density;
        dotSpacing = 5 * density;
        TypedValue value = new TypedValue();
        // Fallback used when the theme does not resolve the attribute.
        int color = 0x8a000000;
        if (context.getTheme().resolveAttribute(android.R.attr.textColorSecondary, value, true)) {
            // A referenced resource is loaded through getColor; an inline theme value already
            // holds the colour.
            color = value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
        }
        paint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One full pitch is counted per dot, so at 10 px pitch the content is 20 by 40 px before
        // padding; resolveSize then applies the parent's exact or at-most limit.
        int w = (int) (COLUMNS * dotSpacing) + getPaddingLeft() + getPaddingRight();
        int h = (int) (ROWS * dotSpacing) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot grid is centred in the view.
        float left = (getWidth() - (COLUMNS - 1) * dotSpacing) / 2;
        // With height 60 and pitch 10, top is (60 - 30) / 2 = 15, so the dot centres fall at 15,
        // 25, 35 and 45.
        float top = (getHeight() - (ROWS - 1) * dotSpacing) / 2;
        for (int c = 0; c < COLUMNS; c++) {
            for (int r = 0; r < ROWS; r++) {
                canvas.drawCircle(left + c * dotSpacing, top + r * dotSpacing, dotRadius, paint);
            }
        }
    }
}
