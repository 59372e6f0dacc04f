/*
 * Supplies one of two values on demand, picked by the kind given at construction: kind 0 yields
 * the app singleton, and every other kind yields the hidden BluetoothA2dp connect(BluetoothDevice)
 * method, made accessible for reflective calls.
 */
package unnamed;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.lang.reflect.AccessibleObject;

public final class BluetoothConnectProvider implements Producer {
    
    public final int kind;
    
    public BluetoothConnectProvider(int i) {
        this.kind = i;
    }
    
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return CoreApp.InstanceHolder.getInstance();
            default:
                AccessibleObject method2 = null;
                try {
                    AccessibleObject method = ReflectionUtils.getHiddenMethod(BluetoothA2dp.class, "connect", BluetoothDevice.class);
                    method.setAccessible(true);
                    method2 = method;
                } catch (Exception unused) {
                    Logger2.logText(BaseApp.AppAccess.getInstance(), "BluetoothA2dp.connect() function not found!");
                }
                // Null when the lookup or setAccessible threw; the failure is only logged, so
                // callers must check for null before invoking it.
                return method2;
        }
    }
}
