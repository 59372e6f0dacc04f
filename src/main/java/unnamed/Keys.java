package unnamed;

/**
 * Shared key set: nm, c, o, tr, hd.
 */
public final class Keys {
    public static final Entity.KeySet keys = Entity.KeySet.of("nm", "c", "o", "tr", "hd");
}
