/*
 * Handles one Bluetooth broadcast after the receiver has posted it: start maps the intent action
 * to a case number, then either logs and hands the scanner to a main-thread task or drops the
 * event. The receiver fills every field when it builds the task, so started and device are the
 * values seen at broadcast time, not the scanner's state now. Discovery finished goes to
 * LatchReleaseCallback, discovery started goes to StartScanTask once permissions pass, and a found
 * device with a known address is queued as a PendingAdd.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public final class ActionTask extends ApiCallbacks.ApiCallback {
    public final Context context;
    public final String action;
    public final BluetoothScanner scanner;
    /**
     * The scanner's started flag as read when the broadcast arrived; a found device is acted on
     * only if this was true.
     */
    public final boolean started;
    /**
     * Null unless the action is device found and the scan had started, as set by the receiver.
     */
    public final BluetoothDevice device;


    public ActionTask(Context context, String action, BluetoothScanner scanner, boolean started, BluetoothDevice device) {
        this.context = context;
        this.action = action;
        this.scanner = scanner;
        this.started = started;
        this.device = device;
    }

    @Override
    public final void start() {
        String action = this.action;
        // Stays -1 for any other action, which falls to the default case and does nothing.
        int i = -1;
        switch (action) {
            case "android.bluetooth.adapter.action.DISCOVERY_FINISHED":
                i = 0;
                break;
            case "android.bluetooth.adapter.action.DISCOVERY_STARTED":
                i = 1;
                break;
            case "android.bluetooth.device.action.FOUND":
                i = 2;
                break;
            default:
                break;
        }
        Context context = this.context;
        BluetoothScanner scanner = this.scanner;
        switch (i) {
            case 0:
                DiagnosticLog.logInfo(context, "bt_scan: discovery finished");
                ApiCallbacks.runOnMainThread(new LatchReleaseCallback(scanner));
                return;
            case 1:
                if (BluetoothDevices.hasBluetoothPermissions(context, false, true)) {
                    DiagnosticLog.logInfo(context, "bt_scan: discovery started");
                    ApiCallbacks.runOnMainThread(new StartScanTask(scanner, context));
                    return;
                }
                DiagnosticLog.logInfo(context, "bt_scan: discovery started, ignored as no permissions!");
                return;
            case 2:
                // When the scan had not started, the found event is dropped without a log line.
                if (started) {
                    if (BluetoothDevices.hasBluetoothPermissions(context, true, true)) {
                        BluetoothDevice device = this.device;
                        if (device != null) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("bt_scan: found [");
                            stringBuilder.append(BluetoothDevices.getDeviceIdentity(device));
                            stringBuilder.append("]");
                            DiagnosticLog.logInfo(context, stringBuilder.toString());
                            String str = BluetoothDevices.getDeviceAddress(device);
                            // getDeviceAddress gives the literal "unknown" when it has no address;
                            // such a device is logged but not queued.
                            if (!"unknown".equals(str)) {
                                ApiCallbacks.runOnMainThread(new PendingAdd(scanner, str));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    DiagnosticLog.logInfo(context, "bt_scan: found, ignored as no permissions!");
                    return;
                }
                break;
            default:
                break;
        }
    }
}
