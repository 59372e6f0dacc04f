package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.lang.reflect.Method;

/**
 * The device's Bluetooth adapter, plus the reflective BLE-scan lookup that is made once per
 * process (under the class lock).
 */
public final class BluetoothHelper {
    public static boolean initialized;
    public static Method bleScanMethod;

    /** Null when the device has no Bluetooth. */
    public static BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) CoreApp.InstanceHolder.getInstance()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }
}
