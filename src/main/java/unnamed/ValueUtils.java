/*
 * Null-safe equality, an int comparison returning only -1, 0 or 1, and an empty Marker class.
 */
package unnamed;

public final class ValueUtils {
    public static boolean equalsNullSafe(Object a, Object b) {
        if (a == null) return b == null;
        return a.equals(b);
    }

    public static int compareInts(int a, int b) {
        if (a < b) return -1;
        return a == b ? 0 : 1;
    }

    public static final class Marker {
    }
}
