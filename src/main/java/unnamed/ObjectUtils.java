package unnamed;

/**
 * Small object helpers: the "not computed yet" marker of the lazy values, null-safe equality and
 * the hex identity used in debug strings.
 */
public final class ObjectUtils {
    public static final Object UNINITIALIZED = new Object();

    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String hexAddress(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }
}
