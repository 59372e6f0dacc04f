/*
 * Continuation state for a suspending Bluetooth-profile routine. Its fields keep the profile, a
 * device iterator, two spilled ints and the last result between suspensions. invokeSuspend stores
 * the result, sets the top bit of stateIndex, and calls BluetoothProfileHelper.syncProfileDevices
 * again with this continuation.
 */
package unnamed;

import android.bluetooth.BluetoothProfile;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.lorsaza.gphone.base.bluetooth.blBluetoothProfile", f = "blBluetoothProfile.kt", l = {616, 636, 637}, m = "_DisconnectAllConnectedDevices")
public final class DisconnectAllContinuation extends ContinuationImpl {
    public BluetoothProfile profile;
    public Iterator devicesIterator;
    public int spilledFirst;
    public int spilledSecond;
    public Object result;
    public int stateIndex;

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.stateIndex |= 0x80000000;
        return BluetoothProfileHelper.INSTANCE.syncProfileDevices(0, null, this);
    }

    public DisconnectAllContinuation(Continuation continuation3) {
        super(continuation3);
    }
}
