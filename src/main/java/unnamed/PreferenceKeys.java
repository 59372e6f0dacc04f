package unnamed;

public final class PreferenceKeys {
   /**
    * Key sets built from short preference field names.
    */
   public static final Entity.KeySet efKey = Entity.KeySet.of("ef");
   public static final Entity.KeySet tyKey = Entity.KeySet.of("ty", "v");
}
