/*
 * Supplies a view's outline as the oval around a DragView's circle, using the circle's center,
 * radius, alpha and vertical offset.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class CircleOutlineProvider extends ViewOutlineProvider {
    public final DragView circle;

    public CircleOutlineProvider(DragView circle) {
        this.circle = circle;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        // With no center yet, the outline is left unset.
        if (circle.center == null) {
            return;
        }
        final int x = circle.center[0];
        final float radius = circle.radius;
        final int y = circle.center[1];
        // Bounds are truncated to int: center (100, 50) with radius 20.5 gives 79, 29, 120, 70.
        final int left = (int) (x - radius);
        final int top = (int) (y - radius);
        final int right = (int) (x + radius);
        final int bottom = (int) (y + radius);
        outline.setOval(left, top, right, bottom);
        // Alpha is mapped from 0..255 to 0..1, so 255 gives 1.0.
        outline.setAlpha(circle.alpha / 255.0f);
        outline.offset(0, circle.offsetY);
    }
}
