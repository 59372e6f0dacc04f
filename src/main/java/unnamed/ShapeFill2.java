/*
 * Immutable description of a shaped fill: path data, fill type, stroke style, dash keyframes,
 * start and end point keyframes, a name and a reversed flag. create turns it into a
 * ShapeFillContent bound to the given drawable and layer.
 */
package unnamed;

import android.graphics.Path;

public final class ShapeFill2 implements ShapeModel {

  public final boolean reversed;
  public final Path.FillType fillType;
  public final StrokeStyle strokeStyle;
  public final IntegerKeyframeList dashPattern;
  public final PointKeyframeList startPoint;
  public final PointKeyframeList endPoint;
  public final ShapeData content;

  public final String name;


  /**
   * Constructor arguments come in a different order from the fields: name comes first and reversed
   * last.
   */
  public ShapeFill2(String name, ShapeData content, Path.FillType fillType,
             StrokeStyle strokeStyle,
             IntegerKeyframeList dashPattern, PointKeyframeList startPoint,
             PointKeyframeList endPoint, boolean reversed) {
    this.content = content;
    this.fillType = fillType;
    this.strokeStyle = strokeStyle;
    this.dashPattern = dashPattern;
    this.startPoint = startPoint;
    this.endPoint = endPoint;
    this.name = name;
    this.reversed = reversed;
  }


  @Override public final DrawingContent create(DrawableHost drawable, BaseLayer layer) {
    return new ShapeFillContent(drawable, layer, this);
  }
}
