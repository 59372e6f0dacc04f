package unnamed;

/**
 * String joining helpers.
 */
public final class StringConcat {
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** Appends the parts to sb and returns the whole text. */
    public static String build(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** prefix followed by the number, e.g. "An unknown field for index 3". */
    public static String format(int value, String prefix) {
        return prefix + value;
    }
}
