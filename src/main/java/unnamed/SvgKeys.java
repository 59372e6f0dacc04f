package unnamed;

public final class SvgKeys {

    /**
     * Attribute keys for a text shape entry.
     */
    public static final Entity.KeySet attributeKeys = Entity.KeySet.of("ch", "size", "w", "style", "fFamily", "data");

    /**
     * Key of the list of child shapes.
     */
    public static final Entity.KeySet shapesKey = Entity.KeySet.of("shapes");

}
