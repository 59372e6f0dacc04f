package unnamed;

/**
 * String joins in the form the compiled code calls them.
 */
public final class Strings2 {
    /** prefix followed by value, e.g. concat(2, "c") gives "c2". */
    public static String concat(long value, String prefix) {
        return prefix + value;
    }

    /** Appends the four pieces to sb in order. */
    public static void appendAll(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }
}
