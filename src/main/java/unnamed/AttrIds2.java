/*
 * Holds nine integer constants in one public static array field, shared by reference.
 */
package unnamed;

public final class AttrIds2 {
    public static final int[] ATTR_IDS = {
            16842948,
            16842964,
            2130968793,
            2130969174,
            2130969706,
            2130969770,
            2130969871,
            2130969919,
            2130969920,
    };
}
