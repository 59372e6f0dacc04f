/*
 * Draws the border colour over the whole padded area, then the colour inset by one density pixel.
 * Unlike the library's panel, nothing is drawn behind translucent colours.
 */
package afzkl.development.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the afzkl colour panel: a rectangle filled with one colour inside a thin border.
 */
public class ColorPanelView extends View {
    private final Paint borderPaint = new Paint();
    private final Paint colorPaint = new Paint();
    private final RectF rect = new RectF();
    private final float borderWidth;
    private int color = 0xff000000;
    private int borderColor = 0xff6e6e6e;

    public ColorPanelView(Context context) {
        this(context, null);
    }

    public ColorPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderWidth = context.getResources().getDisplayMetrics().density;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        borderPaint.setColor(borderColor);
        canvas.drawRect(rect, borderPaint);
        rect.inset(borderWidth, borderWidth);
        colorPaint.setColor(color);
        canvas.drawRect(rect, colorPaint);
    }
}
