/*
 * Draws outlined text by rendering it twice in onDraw: first as a thick stroke in a contrast
 * color, then normally on top after the saved color, stroke width and style are put back.
 */
package com.lorsaza.gphone.ap.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.ScreenUtils;
import unnamed.ThemeUtils;

public class OutlineTextView extends AppCompatTextView
{
    public OutlineTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        final Paint paint = getPaint();
        final float size = getTextSize();
        final ColorStateList color = getTextColors();
        final float width = paint.getStrokeWidth();
        final Paint.Style style = paint.getStyle();
        // The outline is black in night mode and white otherwise.
        setTextColor(ThemeUtils.isNightMode(getContext()) ? 0xff000000 : 0xffffffff);
        // The stroke grows with the text size. For example, a text size equal to 18 dp in pixels
        // gives 1 + 1 = 2, which dpToPx then converts to pixels.
        paint.setStrokeWidth(ScreenUtils.dpToPx(size / ScreenUtils.dpToPxInt(18) + 1));
        paint.setStyle(Paint.Style.STROKE);
        super.onDraw(canvas);
        // The second pass fills each glyph over the inner half of the centered stroke, leaving
        // only the outer rim visible as the outline.
        setTextColor(color);
        paint.setStrokeWidth(width);
        paint.setStyle(style);
        super.onDraw(canvas);
    }
}
