/*
 * Waits for the headset profile LiveData to emit a real profile instead of
 * BluetoothProfileHelper.NullProfile.INSTANCE, then detaches itself and runs the stored suspend
 * block once with that profile through CoroutineUtils2.startAsyncDefault.
 */
package unnamed;

import android.bluetooth.BluetoothProfile;

import androidx.lifecycle.Observer;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class BluetoothProfileObserver2 implements Observer {
    public final kotlin.jvm.functions.Function2<BluetoothProfile, Continuation<? super Unit>, Object> block;

    public BluetoothProfileObserver2(kotlin.jvm.functions.Function2<? super BluetoothProfile, ? super Continuation<? super Unit>, ? extends Object> function) {
        this.block = (kotlin.jvm.functions.Function2) function;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        BluetoothProfile bluetoothProfile = (BluetoothProfile) obj;
        if (bluetoothProfile != BluetoothProfileHelper.NullProfile.INSTANCE) {
            // Removing the observer before launching makes the block run only for the first real
            // profile, since later emissions no longer reach this observer.
            BluetoothProfileHelper.headsetProfile.removeObserver(this);
            CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, CoroutineContexts.mainNowContext, null, (scope, continuation) -> this.block.invoke(bluetoothProfile, (Continuation) continuation), 2);
        }
    }
}
