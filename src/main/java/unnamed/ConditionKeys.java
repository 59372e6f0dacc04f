/*
 * Holds one shared static constant built from four short string keys.
 */
package unnamed;

public final class ConditionKeys {
    public static final cyn.rb keyNames = cyn.rb.蠲("nm", "ind", "ks", "hd");
}
