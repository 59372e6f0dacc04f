/*
 * Holds one shared key set built from the keys nm, mm and hd.
 */
package unnamed;

public final class ReminderKeys {
    public static final KeySets.KeySet KEYS =
            KeySets.KeySet.of("nm", "mm", "hd");
}
