package unnamed;

public final class FontFieldNames {
    /**
     * The four key names looked up for a font entity.
     */
    public static final Entity.KeySet fontKeys = Entity.KeySet.of("fFamily", "fName", "fStyle", "ascent");
}
