/*
 * Holds a fixed table of ten integer attribute identifiers.
 */
package unnamed;

public final class AttrIds3 {
   public static final int[] attrIds = new int[]{2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758, 2130969759, 2130969760, 2130969761, 2130969762};
}
