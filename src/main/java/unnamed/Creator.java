/*
 * Factory that builds a Content from a drawable host and a layer.
 */
package unnamed;

public interface Creator {
  Content create(DrawableHost host, BaseLayer layer);
}
