package unnamed;

import android.bluetooth.BluetoothProfile;

import java.util.Iterator;

/**
 * Continuation state for suspending calls; the high bit set below marks a resumed call.
 */
@CoroutineDebugInfo(c = "com.lorsaza.gphone.base.bluetooth.blBluetoothProfile", f = "blBluetoothProfile.kt", l = {616, 636, 637}, m = "_DisconnectAllConnectedDevices")
public final class DisconnectAllContinuation extends SuspendFrame {
    public BluetoothProfile profile;
    public Iterator devicesIterator;
    public int spilledFirst;
    public int spilledSecond;
    public Object result;
    public int stateIndex;

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the sign bit so the suspend function knows it is being resumed.
        this.stateIndex |= 0x80000000;
        return BluetoothProfileHelper.syncProfileDevices(0, null, this);
    }

    public DisconnectAllContinuation(Continuation3 continuation3) {
        super(continuation3);
    }
}
