package unnamed;

import java.util.concurrent.CountDownLatch;

public final class LatchReleaseCallback extends ApiCallbacks.ApiCallback {
    public final BluetoothScanner owner;

    public LatchReleaseCallback(BluetoothScanner owner) {
        this.owner = owner;
    }

    @Override
    public final void start() {
        BluetoothScanner scanner = this.owner;
        // The latch is counted down at most once per hold, even if release is called again.
        if (scanner.started) {
            CountDownLatch latch = scanner.scanLatch;
            if (latch != null) {
                latch.countDown();
            }
            scanner.started = false;
        }
    }
}
