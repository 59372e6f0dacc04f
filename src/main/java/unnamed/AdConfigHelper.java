package unnamed;

// The class also held copies of library code: the ads SDK's ad service and signal factories (its
// obfuscated internals), a desugared IntStream wrapper and a remote config success continuation.
// None has a caller in the app and the libraries run their own, so they stay out.
public final class AdConfigHelper {

    public static StringBuilder newStringBuilder(String baseStr) {
        return new StringBuilder().append(baseStr);
    }
}
