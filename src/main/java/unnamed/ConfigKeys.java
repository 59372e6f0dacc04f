package unnamed;

public final class ConfigKeys {
    /**
     * Keys recognised when reading a config object with JsonTokenReader.
     */
    public static final JsonTokenReader.KeySet KEYS = JsonTokenReader.KeySet.of("nm", "p", "s", "hd", "d");
}
