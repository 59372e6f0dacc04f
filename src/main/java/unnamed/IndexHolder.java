/*
 * Mutable holder for a single int index, with no behaviour.
 */
package unnamed;

public final class IndexHolder {
  public int index;
}
