/*
 * Stops an active Bluetooth LE scan held in a BluetoothScanner and releases any thread waiting on
 * its latch.
 */
package unnamed;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.concurrent.CountDownLatch;

public final class  StopScanTask extends ApiCallbacks.ApiCallback {
    public final BluetoothScanner scanState;

    public StopScanTask(BluetoothScanner bluetoothScanner) {
        this.scanState = bluetoothScanner;
    }


    @Override
    public final void start() {
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        BluetoothScanner state = this.scanState;
        DiagnosticLog.logInfo(ctx, "bt_scan: stop scan, started=" + state.leStarted);
        // stopScan is tried only when the scan was started and both scanner and callback exist; a
        // failure is logged, not thrown.
        if (state.leStarted) {
            BluetoothLeScanner scanner = state.leScanner;
            if (scanner != null) {
                ScanCallback callback = state.scanCallback;
                if (callback != null) {
                    try {
                        scanner.stopScan(callback);
                    } catch (Exception e) {
                        DiagnosticLog.logError(ctx, "bt_scan: failed to stop scan", e);
                    }
                }
            }
        }
        // The latch is counted down whatever happened above, so a waiter is released even if
        // nothing was stopped; leStarted is cleared last.
        CountDownLatch latch = state.scanLatch;
        if (latch != null) {
            latch.countDown();
        }
        state.leStarted = false;
    }
}
