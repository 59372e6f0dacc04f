package unnamed;

/**
 * Immutable pair of key and value strings set once in the constructor.
 */
public final class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(final String key, String hint, final String value) {
        this.key = key;
        this.value = value;
    }
}
