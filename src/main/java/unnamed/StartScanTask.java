package unnamed;

import android.content.Context;

/**
 * Posted when Bluetooth discovery has started: the scanner starts its scan (a no-op while one runs).
 */
public final class StartScanTask extends ApiCallbacks.ApiCallback {
    public final BluetoothScanner scanner;
    public final Context context;

    public StartScanTask(BluetoothScanner scanner, Context context) {
        this.scanner = scanner;
        this.context = context;
    }

    @Override
    public final void start() {
        scanner.startScanning(context);
    }
}
