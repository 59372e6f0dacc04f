/*
 * Callback that stores the BluetoothDevice it receives in a shared Box and sets a shared flag to
 * true, so the caller can read both afterwards.
 */
package unnamed;

import kotlin.Unit;

import android.bluetooth.BluetoothDevice;

public final class DevicePickFunction implements kotlin.jvm.functions.Function1 {
    public final Box deviceBox;
    public final SerializableBoolean connectedFlag;

    public DevicePickFunction(Box box, SerializableBoolean serializableBoolean) {
        this.deviceBox = box;
        this.connectedFlag = serializableBoolean;
    }

    @Override
    public final Object invoke(Object obj) {
        this.deviceBox.value = (BluetoothDevice) obj;
        this.connectedFlag.value = true;
        return Unit.INSTANCE;
    }
}
