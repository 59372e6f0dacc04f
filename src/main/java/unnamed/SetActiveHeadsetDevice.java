/*
 * Suspend block that tries to make a given Bluetooth device the active one on a profile and yields
 * a Boolean telling whether it is. The device and profile are captured at construction. create
 * copies them into a fresh instance that also holds the coroutine receiver, and invoke runs that
 * instance's body at once with Unit as input.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.Method;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.lorsaza.gphone.base.bluetooth.blBluetoothProfile$_SetActiveHeadsetDevice$2", f = "blBluetoothProfile.kt", l = {}, m = "invokeSuspend")
public final class SetActiveHeadsetDevice extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object result;
    public final BluetoothDevice device;
    public final BluetoothProfile profile;

    public SetActiveHeadsetDevice(Continuation continuation3, BluetoothDevice bluetoothDevice, BluetoothProfile bluetoothProfile) {
        super(2, continuation3);
        this.device = bluetoothDevice;
        this.profile = bluetoothProfile;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation3) {
        SetActiveHeadsetDevice setActiveHeadsetDevice = new SetActiveHeadsetDevice(continuation3, this.device, this.profile);
        // The receiver object is kept in result and read back as the CoroutineScope in
        // invokeSuspend.
        setActiveHeadsetDevice.result = obj;
        return setActiveHeadsetDevice;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        CoroutineScope valueSupplier2 = (CoroutineScope) this.result;
        BluetoothProfile bluetoothProfile = this.profile;
        BluetoothDevice connectedDevice = BluetoothProfileHelper.getConnectedDevice(bluetoothProfile);
        boolean z = false;
        BluetoothDevice bluetoothDevice = this.device;
        // If the profile's connected device already has the target's address, compared through
        // equalsWithCase with false, the result is true without any reflective call.
        if (connectedDevice == null || !StringUtil.equalsWithCase(BluetoothDevices.getDeviceAddress(connectedDevice), BluetoothDevices.getDeviceAddress(bluetoothDevice), false)) {
            // Otherwise the Method from mainScheduler is invoked on the profile with the device; a
            // null method, a thrown exception or a null or false return all give false.
            Method method = (Method) BluetoothProfileHelper.mainScheduler.getValue();
            if (method != null) {
                try {
                    z = BooleanUtils.isTrue((Boolean) method.invoke(bluetoothProfile, bluetoothDevice));
                } catch (Exception unused) {
                }
            }
        } else {
            z = true;
        }
        return Boolean.valueOf(z);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetActiveHeadsetDevice setActiveHeadsetDevice = (SetActiveHeadsetDevice) create(obj, (Continuation) obj2);
        return setActiveHeadsetDevice.invokeSuspend(Unit.INSTANCE);
    }
}
