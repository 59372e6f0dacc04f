/*
 * Waits for a real Bluetooth profile: it skips the NullProfile placeholder, then unregisters
 * itself from a2dpProfile and launches the stored suspend action with that profile through
 * CoroutineUtils2.startAsyncDefault on IoDispatchers.
 */
package unnamed;

import android.bluetooth.BluetoothProfile;

import androidx.lifecycle.Observer;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class BluetoothProfileObserver implements Observer {
    public final kotlin.jvm.functions.Function2<BluetoothProfile, Continuation<? super Unit>, Object> action;

    public BluetoothProfileObserver(kotlin.jvm.functions.Function2<? super BluetoothProfile, ? super Continuation<? super Unit>, ? extends Object> action) {
        // The unchecked cast only narrows the wildcard types so invoke can take a
        // BluetoothProfile.
        this.action = (kotlin.jvm.functions.Function2<BluetoothProfile, Continuation<? super Unit>, Object>) (kotlin.jvm.functions.Function2) action;
    }

    @Override
    public final void onChanged(Object t) {
        BluetoothProfile profile = (BluetoothProfile) t;
        if (profile == BluetoothProfileHelper.NullProfile.INSTANCE) return;
        BluetoothProfileHelper.a2dpProfile.removeObserver(this);
        CoroutineUtils2.startAsyncDefault(
                IoDispatchers.INSTANCE, CoroutineContexts.mainNowContext, null,
                (scope, continuation) -> action.invoke(profile, (Continuation) continuation), 2);
    }
}
