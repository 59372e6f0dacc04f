/*
 * MmkvPrefs bound to a given store and namespace, with no behaviour of its own.
 */
package unnamed;

public final class SettingsItem extends MmkvPrefs {
    public SettingsItem(MmkvStore store, String namespace) {
        super(store, namespace);
    }
}
