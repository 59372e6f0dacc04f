/*
 * Two constant arrays of resource identifiers used for styled-attribute lookup.
 */
package androidx.coordinatorlayout;

public final class R$styleable {
    public static final int[] 蠲 = {2130969374, 2130969914};
    public static final int[] 曫 = {16842931, 2130969393, 2130969394, 2130969395, 2130969444, 2130969454, 2130969455};
}
