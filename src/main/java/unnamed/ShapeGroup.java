/*
 * Immutable description of a named group of child shape creators with a hidden flag; create turns
 * it into a ContentGroup bound to a host and a layer.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ShapeGroup implements Creator {
   public final boolean hidden;
   public final String name;
   public final List<Creator> shapes;

   public ShapeGroup(String name, List<Creator> shapes, boolean hidden) {
      this.name = name;
      this.shapes = shapes;
      this.hidden = hidden;
   }

   @Override
   public final Content create(DrawableHost host, BaseLayer layer) {
      return new ContentGroup(host, layer, this);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      StringBuilder part = builder.append("ShapeGroup{name='");
      part = part.append(this.name);
      part = part.append("' Shapes: ");
      // A group named "g" with no shapes prints ShapeGroup{name='g' Shapes: []}.
      part = part.append(Arrays.toString(this.shapes.toArray()));
      part.append('}');
      return builder.toString();
   }
}
