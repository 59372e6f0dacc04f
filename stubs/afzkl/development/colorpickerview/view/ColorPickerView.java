/*
 * Lays out a saturation/value square, a hue bar on its right and, when enabled, an alpha bar
 * below, and maps touches on them to HSV and alpha. Unlike the library's picker, this stub draws
 * no checkerboard pattern behind the alpha bar and has no trackball handling, so only touch
 * changes the colour.
 */
package afzkl.development.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the afzkl colour picker: a saturation/value square, a hue bar on its right and an
 * optional alpha bar below. Touching a panel picks from it and reports the new colour.
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }

    private static final int PANEL_SV = 1, PANEL_HUE = 2, PANEL_ALPHA = 3;

    /** True while the alpha bar is shown. */
    public boolean mShowAlphaPanel = false;

    private final float density;
    private final float hueWidth, alphaHeight, spacing, trackerRadius;
    private final Paint svPaint = new Paint(), huePaint = new Paint(), alphaPaint = new Paint();
    private final Paint trackerPaint = new Paint(Paint.ANTI_ALIAS_FLAG), borderPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF svRect = new RectF(), hueRect = new RectF(), alphaRect = new RectF();
    private final float[] hsv = {0f, 0f, 0f};
    private int alpha = 0xff;
    private int sliderTrackerColor = 0xff1c1c1c;
    private int borderColor = 0xff6e6e6e;
    private String alphaSliderText;
    private int touchedPanel;
    private OnColorChangedListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        hueWidth = 30 * density;
        alphaHeight = 20 * density;
        spacing = 10 * density;
        trackerRadius = 5 * density;
        trackerPaint.setStyle(Paint.Style.STROKE);
        trackerPaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xff1c1c1c);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    public void setColor(int color) {
        setColor(color, false);
    }

    /** Sets the colour; with callback set the listener hears of it. */
    public void setColor(int color, boolean callback) {
        alpha = Color.alpha(color);
        Color.colorToHSV(color, hsv);
        if (callback && listener != null) {
            listener.onColorChanged(getColor());
        }
        invalidate();
    }

    public void setAlphaSliderVisible(boolean visible) {
        if (mShowAlphaPanel != visible) {
            mShowAlphaPanel = visible;
            requestLayout();
        }
    }

    public void setAlphaSliderText(String text) {
        alphaSliderText = text;
        invalidate();
    }

    public void setSliderTrackerColor(int color) {
        sliderTrackerColor = color;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    /** Space kept free around the panels, so that trackers at the edges stay visible. */
    public float getDrawingOffset() {
        return Math.max(spacing, trackerRadius) * 1.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The square takes what the hue bar leaves; the alpha bar adds its height below.
        float offset = getDrawingOffset();
        float side = Math.max(0, width - 2 * offset - spacing - hueWidth);
        float height = side + 2 * offset + (mShowAlphaPanel ? spacing + alphaHeight : 0);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, (int) height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float offset = getDrawingOffset();
        float bottom = h - offset - (mShowAlphaPanel ? spacing + alphaHeight : 0);
        svRect.set(offset, offset, w - offset - spacing - hueWidth, bottom);
        hueRect.set(w - offset - hueWidth, offset, w - offset, bottom);
        alphaRect.set(offset, h - offset - alphaHeight, w - offset, h - offset);
        int[] hues = new int[361];
        for (int i = 0; i <= 360; i++) {
            hues[i] = Color.HSVToColor(new float[]{360 - i, 1f, 1f});
        }
        huePaint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (svRect.width() <= 0 || svRect.height() <= 0) {
            return;
        }
        borderPaint.setColor(borderColor);
        trackerPaint.setColor(sliderTrackerColor);

        // Saturation grows to the right, value grows upwards.
        int pure = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        Shader val = new LinearGradient(0, svRect.top, 0, svRect.bottom, 0xffffffff, 0xff000000, Shader.TileMode.CLAMP);
        Shader sat = new LinearGradient(svRect.left, 0, svRect.right, 0, 0xffffffff, pure, Shader.TileMode.CLAMP);
        svPaint.setShader(new ComposeShader(val, sat, PorterDuff.Mode.MULTIPLY));
        drawPanel(canvas, svRect, svPaint);
        canvas.drawCircle(svRect.left + hsv[1] * svRect.width(), svRect.top + (1f - hsv[2]) * svRect.height(), trackerRadius, trackerPaint);

        drawPanel(canvas, hueRect, huePaint);
        float hueY = hueRect.top + (360f - hsv[0]) / 360f * hueRect.height();
        canvas.drawRect(hueRect.left, hueY - density, hueRect.right, hueY + density, trackerPaint);

        if (mShowAlphaPanel) {
            int opaque = Color.HSVToColor(hsv);
            alphaPaint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0, opaque, opaque & 0x00ffffff, Shader.TileMode.CLAMP));
            drawPanel(canvas, alphaRect, alphaPaint);
            if (alphaSliderText != null) {
                canvas.drawText(alphaSliderText, alphaRect.centerX(), alphaRect.centerY() + 4 * density, textPaint);
            }
            float alphaX = alphaRect.left + (255 - alpha) / 255f * alphaRect.width();
            canvas.drawRect(alphaX - density, alphaRect.top, alphaX + density, alphaRect.bottom, trackerPaint);
        }
    }

    private void drawPanel(Canvas canvas, RectF rect, Paint paint) {
        canvas.drawRect(rect.left - density, rect.top - density, rect.right + density, rect.bottom + density, borderPaint);
        canvas.drawRect(rect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float slop = getDrawingOffset();
                if (contains(svRect, x, y, slop)) {
                    touchedPanel = PANEL_SV;
                } else if (contains(hueRect, x, y, slop)) {
                    touchedPanel = PANEL_HUE;
                } else if (mShowAlphaPanel && contains(alphaRect, x, y, slop)) {
                    touchedPanel = PANEL_ALPHA;
                } else {
                    touchedPanel = 0;
                    return super.onTouchEvent(event);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchedPanel == 0) {
                    return super.onTouchEvent(event);
                }
                pick(x, y);
                touchedPanel = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
        if (touchedPanel == 0) {
            return super.onTouchEvent(event);
        }
        pick(x, y);
        return true;
    }

    private void pick(float x, float y) {
        switch (touchedPanel) {
            case PANEL_SV:
                hsv[1] = clamp((x - svRect.left) / svRect.width());
                hsv[2] = 1f - clamp((y - svRect.top) / svRect.height());
                break;
            case PANEL_HUE:
                hsv[0] = 360f - 360f * clamp((y - hueRect.top) / hueRect.height());
                break;
            case PANEL_ALPHA:
                alpha = 255 - Math.round(255 * clamp((x - alphaRect.left) / alphaRect.width()));
                break;
            default:
                return;
        }
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
        invalidate();
    }

    private static boolean contains(RectF rect, float x, float y, float slop) {
        return x >= rect.left - slop && x <= rect.right + slop && y >= rect.top - slop && y <= rect.bottom + slop;
    }

    private static float clamp(float f) {
        return Math.max(0f, Math.min(1f, f));
    }
}
