/*
 * A single-element resource-identifier array for styled-attribute lookup.
 */
package androidx.drawerlayout;

public final class R$styleable {
    public static final int[] 蠲 = {2130969087};
}
