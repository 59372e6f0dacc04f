/*
 * Produces the hidden BluetoothA2dp.setActiveDevice(BluetoothDevice) method by reflection, made
 * accessible, or null. Null is returned below API 28, when ReflectionUtils.shouldBypass() is
 * false, or when the lookup throws, and the last case also writes a log line through Logger2.
 */
package unnamed;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.lang.reflect.Method;

// BluetoothA2dp.setActiveDevice() 函数获取
public final class SetActiveDeviceMethodProvider implements Producer {

    @Override
    public Object invoke() {
        Method method = null;
        if (DeviceChecks.isSdkAtLeast28()) {
            boolean reflectLegal = ReflectionUtils.shouldBypass();
            if (reflectLegal) {
                try {
                    final Method found = ReflectionUtils.getHiddenMethod(BluetoothA2dp.class,
                            "setActiveDevice", BluetoothDevice.class);
                    // Must be accessible before callers can invoke a hidden method.
                    found.setAccessible(true);
                    method = found;
                } catch (Exception e) {
                    final Context ctx = BaseApp.AppAccess.getInstance();
                    final String msg = "BluetoothA2dp.setActiveDevice() function not found!";
                    Logger2.logText(ctx, msg);
                }
            }
        }
        return method;
    }
}
