/*
 * Constant resource-identifier arrays grouped for styled-attribute lookup, exposed as public
 * static fields.
 */
package androidx.cardview;

public final class R$styleable {
    public static final int[] 蠲 = {16843071, 16843072, 2130968773, 2130968774, 2130968775, 2130968777, 2130968778, 2130968779, 2130968974, 2130968975, 2130968977, 2130968978, 2130968980};
}
