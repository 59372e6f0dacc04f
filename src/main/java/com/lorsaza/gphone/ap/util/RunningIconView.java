/*
 * Draws an icon image with two states. While checked, two pairs of arcs rotate around it; while
 * unchecked, it can show a static badge ring, and without a badge the icon is drawn enlarged. The
 * checked state drives an ObjectAnimator bound to the animationProgress getter and setter. Each
 * new value requests a redraw, and onDraw turns the progress into arc angles. Attaching to a
 * window restarts the spin if the view is checked, and detaching or unchecking animates the
 * progress back to zero. The icon is drawn into an offscreen layer whose paint tints it with
 * either a base or a highlight color.
 */
package com.lorsaza.gphone.ap.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import unnamed.CoroutineUtils2;
import unnamed.ScreenUtils;

public final class RunningIconView extends AppCompatImageView
        implements Checkable {
    public boolean checked = false;
    /**
     * Moves from 0 to 36 while spinning; onDraw multiplies it by 10, so one 5-second cycle sweeps
     * 360 degrees.
     */
    public float animationProgress;
    public ObjectAnimator spinner;
    public Rect scratchBounds;
    public Paint basePaint;
    public Paint highlightPaint;
    public Paint ringPaint;
    public Paint outerRingPaint;
    public RectF arcBounds;
    /**
     * Drawable bounds as first seen in onDraw, used as the base for the enlarged bounds. It is
     * cleared on size or image changes so that it is copied again.
     */
    public Rect originalBounds;
    public boolean useHighlight;
    /**
     * 0 means no badge, 1 a 2 dp-inset ring drawn with the 1 dp ring paint, and 2 a 3 dp-inset
     * ring drawn with the 3 dp outer paint; set through setBadgeState.
     */
    public int badgeState;

    public RunningIconView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs, 0);
        initPaints();
        initPaints();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forgets the cached bounds so the next draw copies the drawable's bounds for the new
        // size.
        originalBounds = null;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        originalBounds = null;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        originalBounds = null;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean isChecked) {
        if (checked != isChecked) {
            checked = isChecked;
            if (checked) {
                if (spinner != null) {
                    // Rotations 0 and 360 reduce to the same angles modulo 360, so each RESTART of
                    // the endless 0-to-36 run continues without a visible jump.
                    spinner.setFloatValues(0.0f, 36.0f);
                    spinner.setRepeatCount(ValueAnimator.INFINITE);
                    spinner.start();
                }
            } else {
                if (spinner != null) {
                    // Runs once from the current progress back to 0, so the next spin starts from
                    // rest.
                    spinner.setFloatValues(animationProgress, 0.0F);
                    spinner.setRepeatCount(0);
                    spinner.start();
                }
            }
            invalidate();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // The checked flag is added only when the superclass reports that it did not populate the
        // event.
        boolean populated = super.dispatchPopulateAccessibilityEvent(event);
        if (!populated) {
            event.setChecked(checked);
        }
        return populated;
    }

    @Override
    public void onAttachedToWindow() {
        // Resumes the endless spin if the view is still checked when it is attached again.
        if (checked) {
            if (spinner != null) {
                spinner.setFloatValues(0.0f, 36.0f);
                spinner.setRepeatCount(ValueAnimator.INFINITE);
                spinner.start();
            }
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Winds the progress back to 0 on detach, whatever the checked state, without changing
        // checked.
        if (spinner != null) {
            spinner.setFloatValues(animationProgress, 0.0F);
            spinner.setRepeatCount(0);
            spinner.start();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (checked) {
            // Example: progress 9 gives rotation 90. The inner arcs start at -315 and -135 and
            // span 120 degrees, and the outer arcs start at 135 and 315 and span 90 degrees. The
            // inner pair therefore turns backward three times as fast as the outer pair turns
            // forward.
            final float rotation = animationProgress * 10f;

            // The inner arcs sit 2 dp inside the edges with a 1 dp stroke; the outer arcs below
            // sit 3 dp in with a 3 dp stroke.
            float inset = ScreenUtils.dpToPx(2);
            arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            float startAngle = -(3f * rotation);

            // Draw a ring around the image
            canvas.drawArc(arcBounds, (startAngle - 45f) % 360f,
                    120f, false, ringPaint);
            canvas.drawArc(arcBounds, (startAngle - 225f) % 360f,
                    120f, false, ringPaint);
            float outerInset = ScreenUtils.dpToPx(3);
            arcBounds.set(outerInset, outerInset, getWidth() - outerInset,
                    getHeight() - outerInset);
            canvas.drawArc(arcBounds, (45f + rotation) % 360f,
                    90f, false, outerRingPaint);
            canvas.drawArc(arcBounds, (rotation + 225f) % 360f,
                    90f, false, outerRingPaint);
        } else if (badgeState != 0) {
            // A badge state of 2 uses a 3 dp inset with the 3 dp paint, and a state of 1 uses a 2
            // dp inset with the 1 dp paint.
            int badgeWidth = badgeState == 2 ? 3 : 2;
            float inset = ScreenUtils.dpToPx(badgeWidth);
            arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawOval(arcBounds, badgeState == 2 ? outerRingPaint : ringPaint);
        }
        final Drawable drawable = getDrawable();
        if (drawable != null) {
            if (originalBounds == null) {
                originalBounds = drawable.copyBounds();
            }
            // When arcs or a badge ring are drawn, the icon keeps its original bounds; otherwise
            // it is enlarged by 35% about its center.
            if (checked || badgeState != 0) {
                drawable.setBounds(originalBounds);
            } else {
                scratchBounds.set(originalBounds);
                int dw = scratchBounds.width();
                int dh = scratchBounds.height();
                final float zoomFactor = 1.35f;
                // Example: a 40-pixel-wide drawable gives (54 - 40) / 2 = 7, so each side moves
                // out 7 pixels, for a width of 54.
                int diffX = (int) (((dw * zoomFactor) - dw) / 2f);
                int diffY = (int) (((dh * zoomFactor) - dh) / 2f);
                scratchBounds.left -= diffX;
                scratchBounds.right += diffX;
                scratchBounds.top -= diffY;
                scratchBounds.bottom += diffY;
                drawable.setBounds(scratchBounds);
            }
        }
        // The SRC_IN color filter on the layer paint recolors every pixel drawn by the image to
        // the base or highlight color while keeping the pixel's alpha.
        canvas.saveLayer(0, 0, getWidth(), getHeight(),
                useHighlight ? highlightPaint : basePaint, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.restore();
    }

    public float getAnimationProgress() {
        return animationProgress;
    }

    /**
     * ObjectAnimator calls this through the "animationProgress" property name, so the getter and
     * setter names must stay matched to that string.
     */
    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        postInvalidateOnAnimation();
    }

    public final void setTintColor(int color) {
        // Replaces the base paint's filter, which changes the tint used whenever useHighlight is
        // false.
        basePaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        invalidate();
    }

    public final void setBadgeState(boolean badged, boolean isImportant) {
        if (badged) {
            badgeState = isImportant ? 2 : 1;
        } else {
            badgeState = 0;
        }
        invalidate();
    }

    private void initPaints() {
        Context context = getContext();
        basePaint = new Paint();
        basePaint.setColorFilter(
                new PorterDuffColorFilter(
                        CoroutineUtils2.getSurfaceColor(context),
                        PorterDuff.Mode.SRC_IN));

        highlightPaint = new Paint();
        highlightPaint.setColorFilter(
                new PorterDuffColorFilter(
                        context.getResources().getColor(2131099992),
                        PorterDuff.Mode.SRC_IN));

        // An antialiased 1 dp stroke in the surface color; the outer-ring paint copies it and
        // widens the stroke to 3 dp.
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ScreenUtils.dpToPx(1));
        ringPaint.setColor(CoroutineUtils2.getSurfaceColor(context));

        outerRingPaint = new Paint(ringPaint);
        outerRingPaint.setStrokeWidth(ScreenUtils.dpToPx(3));

        arcBounds = new RectF();
        scratchBounds = new Rect();

        // Both values start at 0, so the animator changes nothing until setChecked or
        // onAttachedToWindow sets a range. Each cycle lasts 5 seconds and starts after a 60 ms
        // delay.
        spinner = ObjectAnimator.ofFloat(this, "animationProgress", 0.0f, 0.0f);
        spinner.setDuration(5000);
        spinner.setRepeatMode(ValueAnimator.RESTART);
        spinner.setStartDelay(60);

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
