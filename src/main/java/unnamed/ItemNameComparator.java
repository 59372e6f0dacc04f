/*
 * Orders AppShortcut items by label text, ignoring case; a null label throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public final class ItemNameComparator implements Comparator {
  @Override
  public int compare(Object o, Object t1) {
    AppShortcut appLabel = (AppShortcut) o;
    AppShortcut appLabel2 = (AppShortcut) t1;

    return appLabel.label.toString().compareToIgnoreCase(appLabel2.label.toString());
  }
}
