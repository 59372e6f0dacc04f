package unnamed;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;

import java.lang.reflect.Method;

/**
 * Supplies the hidden disconnect(BluetoothDevice) method of BluetoothA2dp or BluetoothHeadset
 * through reflection; null when bypass is off or the lookup fails (logged).
 */
public final class HiddenMethodProvider implements Producer<Method> {
    public static final int A2DP_DISCONNECT = 0;
    public static final int HEADSET_DISCONNECT = 1;

    public final int kind;

    public HiddenMethodProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Method invoke() {
        Class<?> clazz = kind == A2DP_DISCONNECT ? BluetoothA2dp.class : BluetoothHeadset.class;
        if (!ReflectionUtils.shouldBypass()) {
            return null;
        }
        try {
            Method method = ReflectionUtils.getHiddenMethod(clazz, "disconnect", BluetoothDevice.class);
            method.setAccessible(true);
            return method;
        } catch (Exception e) {
            Logger2.logText(BaseApp.AppAccess.getInstance(), clazz.getSimpleName() + ".disconnect() function not found!");
            return null;
        }
    }
}
