/*
 * Sizes an image view to follow its drawable's aspect ratio, capping the computed side so it never
 * exceeds the side given by the parent. When there is no drawable or it has no positive intrinsic
 * size, measurement falls back to the base class.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AspectImageView extends AppCompatImageView {

    public AspectImageView(Context context, AttributeSet aset) {
        super(context, aset);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Any Throwable from the base drawing is caught and dropped, so that frame draws nothing
        // instead of the error propagating out of the draw pass.
        try {
            super.onDraw(canvas);
        } catch (Throwable ig) {
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height;
        final int width;
        final int hMode;
        final int wMode;

        Drawable draw = getDrawable();
        if (draw == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        height = draw.getIntrinsicHeight();
        width = draw.getIntrinsicWidth();
        if ((height <= 0) || (width <= 0)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        hMode = MeasureSpec.getMode(heightMeasureSpec);
        wMode = MeasureSpec.getMode(widthMeasureSpec);

        final int hSize = MeasureSpec.getSize(heightMeasureSpec);
        final int wSize = MeasureSpec.getSize(widthMeasureSpec);
        final int targetH;
        final int targetW;

        // Width fixed: height = ceil(wSize * h / w), capped at wSize; e.g. a 200x100 drawable with
        // wSize 300 gives 300x150, while 100x300 gives ceil(900) capped to 300.
        if ((wMode == MeasureSpec.EXACTLY)
                && (hMode != MeasureSpec.EXACTLY)) {
            targetW = wSize;
            targetH = Math.min((int) Math.ceil((float) wSize * height / width), wSize);
            setMeasuredDimension(targetW, targetH);
        } else if ((hMode == MeasureSpec.EXACTLY)
                && (wMode != MeasureSpec.EXACTLY)) {
            targetH = hSize;
            targetW = Math.min(hSize, (int) Math.ceil((float) hSize * width / height));
            setMeasuredDimension(targetW, targetH);
        } else if ((wMode == MeasureSpec.UNSPECIFIED)
                && (hMode == MeasureSpec.UNSPECIFIED)) {
            targetW = Math.min(width, height);
            targetH = Math.min(height, targetW);
            setMeasuredDimension(targetW, targetH);
        } else {
            // let fit
            if (width >= height) {
                targetW = wSize;
                targetH = Math.min((int) Math.ceil((float) wSize * height / width), wSize);
            } else {
                targetH = hSize;
                targetW = Math.min(hSize, (int) Math.ceil((float) hSize * width / height));
            }
            setMeasuredDimension(targetW, targetH);
        }
    }
}
