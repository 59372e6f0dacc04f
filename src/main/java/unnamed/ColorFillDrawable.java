/*
 * Draws a solid rectangle of the model's width and height in the model's color, scaled by the
 * layer's opacity animation and the parent alpha. computeBounds maps the rectangle through the
 * layer's transform matrix. draw maps its four corners through the parent matrix and fills the
 * resulting path. A color-filter property swaps in a constant keyframe that supplies the paint's
 * filter at draw time.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class ColorFillDrawable extends BaseLayer {
  public final RectF bounds = new RectF();
  public final PaintWithXfermode fillPaint = new PaintWithXfermode();
  public final float[] points = new float[8];
  public final Path path = new Path();
  public final ShapeModel model;

  public ConstantKeyframe colorFilter;

  public ColorFillDrawable(LottieComposition composition, ShapeModel shape) {
    super(composition, shape);
    model = shape;
    // Alpha starts at 0 and is set on each draw pass from the color, the opacity and the parent
    // alpha.
    fillPaint.setAlpha(0);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(shape.color);
  }

  @Override
  public void computeBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    super.computeBounds(outBounds, parentMatrix, applyParents);
    // The untransformed rectangle starts at the origin and spans the model's width and height.
    // mapRect then replaces it with the axis-aligned box of the transformed rectangle.
    bounds.set(0, 0, model.width, model.height);
    transformMatrix.mapRect(bounds);
    outBounds.set(bounds);
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    // Only the alpha channel of the model color is used here. A fully transparent color skips
    // drawing entirely.
    final int color = Color.alpha(model.color);
    if (color == 0) return;
    KeyframeAnimation<Integer, Integer> opacityAnimation = transform.opacity;
    // Opacity is a percentage from 0 to 100, and 100 is used when no opacity animation exists.
    final float opacity = opacityAnimation == null ? 100 : opacityAnimation.getValue().intValue();
    final float alphaMod = parentAlpha / 255f;
    // For example, color alpha 255, opacity 50 and parentAlpha 255 give 255/255 × 50/100 × 1 × 255
    // = 127.5, which the cast truncates to 127.
    int alpha = (int) (color / 255f * opacity / 100 * alphaMod * 255);
    fillPaint.setAlpha(alpha);
    // The filter is applied before the alpha check, so the paint holds it even on passes that
    // return early.
    if (colorFilter != null) {
      fillPaint.setColorFilter((ColorFilter) colorFilter.getValue());
    }
    if (alpha <= 0) {
      // Don't draw a completely transparent background.
      return;
    }
    // The corners run clockwise from the top-left as x,y pairs. Mapping them as points, not as a
    // RectF, keeps rotation and skew in the drawn shape.
    points[0] = 0;
    points[1] = 0;

    points[2] = model.width;
    points[3] = 0;

    points[4] = model.width;
    points[5] = model.height;

    points[6] = 0;
    points[7] = model.height;

    parentMatrix.mapPoints(points);
    path.reset();
    path.moveTo(points[0], points[1]);
    path.lineTo(points[2], points[3]);
    path.lineTo(points[4], points[5]);
    path.lineTo(points[6], points[7]);
    path.lineTo(points[0], points[1]);
    path.close();
    canvas.drawPath(path, fillPaint);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void applyValue(Dispatcher dispatcher, Object property) {
    super.applyValue(dispatcher, property);
    if (property == PropertyKeys.COLOR_FILTER) {
      // Each COLOR_FILTER property replaces the keyframe with a fresh one built from the
      // dispatcher.
      colorFilter = new ConstantKeyframe(dispatcher, null);
    }
  }
}
