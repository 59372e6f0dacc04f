/*
 * Layer that draws nothing and always reports empty bounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public final class NoOpShadow extends BaseLayer {

  public NoOpShadow(DrawableHost drawable, ShapeModel shapeModel) {
    super(drawable, shapeModel);
  }

  @Override
  public final void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
  }

  @Override
  public final void getBounds(RectF outBounds, Matrix parentMatrixTransform, boolean applyParents) {
    super.getBounds(outBounds, parentMatrixTransform, applyParents);
    // Runs the base bounds logic first, then overwrites outBounds with an empty rect at the
    // origin, so the layer never adds area.
    outBounds.set(0.0F, 0.0F, 0.0F, 0.0F);
  }
}
