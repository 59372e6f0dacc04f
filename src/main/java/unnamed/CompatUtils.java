/*
 * Small static helpers: a LocaleManager cast, a size that adds the varint size of value to three
 * other sizes, and a two-string StringBuilder join.
 */
package unnamed;

import android.app.LocaleManager;

public final class CompatUtils {
    public static LocaleManager toLocaleManager(Object o) {
        return (LocaleManager) o;
    }

    public static int computeSize(int value, int size1, int size2, int size3) {
        return ClockUtil.varintSize(value) + size1 + size2 + size3;
    }

    public static StringBuilder concat(String prefix, String s) {
        StringBuilder b = new StringBuilder();
        b.append(prefix);
        b.append(s);
        return b;
    }
}
