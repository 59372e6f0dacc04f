/*
 * Empty interface that adds nothing beyond MarkerBase and serves only as a type.
 */
package unnamed;

public interface Marker extends MarkerBase {
}
