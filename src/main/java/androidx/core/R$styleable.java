/*
 * Six constant arrays of resource identifiers for styled-attribute lookups. Several identifiers
 * recur across arrays: each entry of the three-element array also appears in one of the longer
 * ones, and the first entry of the first array starts the last one.
 */
package androidx.core;

public final class R$styleable {
    public static final int[] 蠲 = {16843173, 16843551, 16844359, 2130968635, 2130969375};
    public static final int[] 曫 = {2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228};
    public static final int[] 屭 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969219, 2130969229, 2130969230, 2130969231, 2130970160};
    public static final int[] 羻 = {2130969227, 2130969228, 2130969230};
    public static final int[] 驁 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] 鰫 = {16843173, 16844052};
}
