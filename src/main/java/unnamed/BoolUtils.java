package unnamed;

public final class BoolUtils {
    /**
     * Null counts as false.
     */
    public static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }
}
