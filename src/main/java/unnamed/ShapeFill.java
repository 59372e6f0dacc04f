/*
 * Immutable fill description for a shape layer: name, enabled flag, fill type, color, opacity
 * keyframes and hidden flag. create turns it into a FillContent drawn through the given drawable
 * callback on the given layer.
 */
package unnamed;

import android.graphics.Path;

public final class ShapeFill implements Creator {
   public final String name;
   public final boolean fillEnabled;

   public final Path.FillType fillType;
   public final FlowWrapper color;
   public final IntegerKeyframeList opacity;
   public final boolean hidden;

   public ShapeFill(String name, boolean fillEnabled, Path.FillType fillType, FlowWrapper color, IntegerKeyframeList opacity, boolean hidden) {
      this.name = name;
      this.fillEnabled = fillEnabled;
      this.fillType = fillType;
      this.color = color;
      this.opacity = opacity;
      this.hidden = hidden;
   }

   @Override
   public String toString() {
      // The text leaves the color empty and shows only fillEnabled.
      return "ShapeFill{color=, fillEnabled=" + this.fillEnabled + '}';
   }

   @Override
   public Content create(Drawable2 callback, BaseLayer layer) {
      return new FillContent(callback, layer, this);
   }
}
