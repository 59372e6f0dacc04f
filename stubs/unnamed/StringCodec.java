package unnamed;

/**
 * Stand-in for the app's decoder of its hidden strings. This build decodes none of them: every
 * call answers an empty string, which the callers treat as "no command" (see README).
 */
public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(String hidden) {
        return "";
    }
}
