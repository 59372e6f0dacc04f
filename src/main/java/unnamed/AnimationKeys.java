package unnamed;

/**
 * JSON keys read for this entity, in the order the parser expects to index them.
 */
public final class AnimationKeys {
    public static final Entity.KeySet keys = Entity.KeySet.of("nm", "c", "o", "fillEnabled", "r", "hd");
}
