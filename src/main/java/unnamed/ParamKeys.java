package unnamed;

public final class ParamKeys {
    /**
     * Keys are matched in this order; changing the order changes which index each key gets.
     */
    public static final Entity.KeySet KEYS = Entity.KeySet.of("nm", "p", "s", "r", "hd");
}
