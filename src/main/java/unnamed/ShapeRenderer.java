/*
 * Lottie content that can report its bounds into a RectF under a matrix and draw onto a canvas
 * with an integer argument.
 */
package unnamed;

import com.airbnb.lottie.animation.content.Content;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface ShapeRenderer extends Content {
    void getBounds(RectF rectF, Matrix matrix, boolean z);

    void draw(Canvas canvas, Matrix matrix, int i);
}
