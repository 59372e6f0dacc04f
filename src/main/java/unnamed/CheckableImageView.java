/*
 * Image view that implements Checkable. In the checked state it draws a filled circle behind the
 * image and swaps between two colour filters. The paint and both filters are public fields that
 * callers must assign.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

public final class CheckableImageView
        extends AppCompatImageView
        implements Checkable {
    public Paint circlePaint;
    public boolean checked;
    public PorterDuffColorFilter checkedFilter;
    public PorterDuffColorFilter uncheckedFilter;

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The circle is drawn before super.onDraw so the image sits on top. For a 100x60 view, the
        // centre is (50, 30) and the radius is min(50, 30) = 30.
        if (this.checked) {
            float centerX = (this.getWidth()) / 2f;
            float centerY = (this.getHeight()) / 2f;
            float radius = Math.min(centerX, centerY);
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
        }

        super.onDraw(canvas);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same state does nothing. Because of this, the unchecked filter is not
        // applied while the view stays in its initial unchecked state.
        if (this.checked != checked) {
            this.checked = checked;
            ColorFilter filter = (checked ? checkedFilter : uncheckedFilter);
            this.setColorFilter(filter);
            this.invalidate();
        }
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }
}
