package unnamed;

/**
 * JSON key sets for an entity: the primary key and the type keys.
 */
public final class JsonKeys {
    public static final Entity.KeySet primaryKey = Entity.KeySet.of("a");

    public static final Entity.KeySet typeKeys = Entity.KeySet.of("fc", "sc", "sw", "t");
}
