/*
 * Holds a fixed array of eighteen attribute resource ids in ascending order.
 */
package unnamed;

/** Attribute resource ids. */
public final class ThemeAttrIds {
    /**
     * The array is public and not final in content, so callers share one instance.
     */
    public static final int[] THEME_ATTRS = new int[] {
        2130968842,
        2130968866,
        2130969059,
        2130969060,
        2130969061,
        2130969062,
        2130969078,
        2130969179,
        2130969180,
        2130969181,
        2130969595,
        2130969785,
        2130969786,
        2130969787,
        2130969866,
        2130969872,
        2130970150,
        2130970177
    };
}
