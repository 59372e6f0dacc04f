package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.Method;

@DebugMetadata(c = "com.lorsaza.gphone.base.bluetooth.blBluetoothProfile$_SetActiveA2dpDevice$2", f = "blBluetoothProfile.kt", l = {}, m = "invokeSuspend")
public final class SetActiveA2dpDeviceCoroutine extends ArityFunction2 implements TwoArgFunction {

    public final BluetoothDevice device;
    public final BluetoothProfile profile;
    public Object scope;

    public SetActiveA2dpDeviceCoroutine(Continuation3 continuation, BluetoothDevice device, BluetoothProfile profile) {
        super(2, continuation);
        this.device = device;
        this.profile = profile;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        final ValueSupplier2 valueSupplier = (ValueSupplier2) coroutineScope;
        final SetActiveA2dpDeviceCoroutine coroutine = (SetActiveA2dpDeviceCoroutine) create((Continuation3) continuation, valueSupplier);
        final Unit unit = Unit.UNIT;
        return coroutine.invokeSuspend(unit);
    }

    @Override
    public final Continuation3 create(Continuation3 continuation, Object value) {
        final SetActiveA2dpDeviceCoroutine coroutine = new SetActiveA2dpDeviceCoroutine(continuation, device, profile);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean bl;
        ResultUnwrapper.throwIfFailure(obj);
        final BluetoothProfile bluetoothProfile = this.profile;
        final BluetoothDevice bluetoothDevice = BluetoothProfileHelper.getActiveDevice(bluetoothProfile);
        boolean canActiveDevice;
        if (bluetoothDevice != null) {
            String address = BluetoothDevices.getDeviceAddress(bluetoothDevice);
            String address2 = BluetoothDevices.getDeviceAddress(device);
            bl = StringUtil.equalsWithCase(address, address2, false);
        } else {
            bl = false;
        }
        if (!bl) {
            final Lazy lazy = BluetoothProfileHelper.deviceLister;
            final Method method = (Method) lazy.getValue();
            if (method != null) {
                try {
                    final Boolean invokeValue = (Boolean) method.invoke(bluetoothProfile, this.device);
                    final boolean canActiveDevice2 = BooleanUtils.isTrue(invokeValue);
                    canActiveDevice = canActiveDevice2;
                } catch (Exception ignored) {
                    canActiveDevice = bl;
                }
            } else {
                canActiveDevice = false;
            }
        } else {
            canActiveDevice = true;
        }
        final Boolean canActiveDeviceObj = Boolean.valueOf(canActiveDevice);
        return canActiveDeviceObj;
    }
}
