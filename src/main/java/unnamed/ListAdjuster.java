/*
 * Callback that adjusts a list of Content through its ListIterator.
 */
package unnamed;

import java.util.ListIterator;

public interface ListAdjuster {
  void adjust(ListIterator<Content> iterator);
}
