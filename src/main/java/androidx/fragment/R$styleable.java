/*
 * Two constant identifier arrays; the second holds the first's outer entries.
 */
package androidx.fragment;

public final class R$styleable {
    public static final int[] 蠲 = {16842755, 16842960, 16842961};
    public static final int[] 曫 = {16842755, 16842961};
}
