/*
 * Holds one path shape: a start point, whether it closes, and its cubic curves. The list
 * constructor copies the given list, so later changes to the caller's list leave the shape
 * unchanged. The no-argument form leaves initialPoint null.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class ShapeData {
  public final ArrayList curves;
  public boolean closed;
  public PointF initialPoint;

  public ShapeData() {
    curves = new ArrayList();
  }

  public ShapeData(PointF vertex, boolean closed, List<CubicCurveData> curves) {
    this.initialPoint = vertex;
    this.closed = closed;
    this.curves = new ArrayList(curves);
  }

  public String toString() {
    return "ShapeData{numCurves=" + curves.size() + "closed=" + closed + '}';
  }
}
