/*
 * Holds one shared key set built from six short field keys.
 */
package unnamed;

public final class ConditionKeys2 {
   public static final FieldKeys.KeySet fieldKeys = FieldKeys.KeySet.of("s", "e", "o", "nm", "m", "hd");
}
