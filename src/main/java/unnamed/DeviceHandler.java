package unnamed;

import kotlin.Unit;

import android.bluetooth.BluetoothDevice;

/**
 * Two-way callback chosen by kind. Kind 0 (a merged library lambda) is not built by the app; any
 * other kind stores the device and sets a done flag.
 */
public final class DeviceHandler implements kotlin.jvm.functions.Function1<Object, Object> {

    public final int kind;

    public final Object first;

    public final Object second;

    public DeviceHandler(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 was kotlinx's Handler dispatcher cancel hook (its handler is private there)
                // merged into this class; nothing in the app builds this kind.
                throw new UnsupportedOperationException("kind " + kind);
            default:
                ((Box) this.first).value = (BluetoothDevice) obj;
                ((SerializableBoolean) this.second).value = true;
                return Unit.INSTANCE;
        }
    }
}
