/*
 * Deferred job that starts discovery on the shared BluetoothScanner instance.
 */
package unnamed;

public final class ScanRunnable extends DeferredRunnable {
    @Override
    public final void doWork() {
        BluetoothScanner.Holder.instance.startDiscovery();
    }
}
