/*
 * Callback that, when started, adds its stored string to the scanner's foundAddresses and then
 * notifies the scanner's listeners so they see the new entry.
 */
package unnamed;

public final class PendingAdd extends ApiCallbacks.ApiCallback {
    public final BluetoothScanner owner;
    public final String item;

    public PendingAdd(BluetoothScanner owner, String item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void start() {
        BluetoothScanner adapter = this.owner;
        adapter.foundAddresses.add(this.item);
        adapter.notifyListeners();
    }
}
