/*
 * A coroutine block that disconnects a Bluetooth device from a profile and yields a Boolean
 * outcome. invoke builds a fresh instance through create, bound to the given continuation, and
 * runs invokeSuspend at once. There is no suspension point, so the result comes back directly. A
 * device that is not connected counts as success without any call being made.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.Unit;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.Method;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.lorsaza.gphone.base.bluetooth.blBluetoothProfile$_DisconnectA2dpDevice$2", f = "blBluetoothProfile.kt", l = {}, m = "invokeSuspend")
public final class DisconnectA2dpSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final BluetoothProfile profile;
    public final BluetoothDevice device;

    // Arity 2 matches the scope and continuation pair that invoke receives.
    public DisconnectA2dpSuspend(Continuation continuation, BluetoothDevice device, BluetoothProfile profile) {
        super(2, continuation);
        this.profile = profile;
        this.device = device;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        BluetoothProfile profile = this.profile;
        DisconnectA2dpSuspend block = new DisconnectA2dpSuspend(continuation, device, profile);
        block.scope = obj;
        return block;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value passed in carries a failure, before any Bluetooth work is done.
        kotlin.ResultKt.throwOnFailure(obj);
        BluetoothProfile profile = this.profile;
        BluetoothDevice device = this.device;
        boolean connected = BluetoothProfileHelper.isDeviceConnected(profile, device);
        boolean z = true;
        if (connected) {
            // the disconnect method is looked up by reflection and may be missing
            Method method = BluetoothProfileHelper.sequencer.getValue();
            // The result is false when the reflective method is absent, when invoking it throws,
            // or when its Boolean result fails BooleanUtils.isTrue.
            if (method != null) {
                try {
                    z = BooleanUtils.isTrue((Boolean) method.invoke(profile, device));
                } catch (Exception e) {
                    z = false;
                }
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((DisconnectA2dpSuspend) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
