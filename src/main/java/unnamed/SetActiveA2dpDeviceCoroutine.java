package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.Method;
import kotlin.Lazy;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.lorsaza.gphone.base.bluetooth.blBluetoothProfile$_SetActiveA2dpDevice$2", f = "blBluetoothProfile.kt", l = {}, m = "invokeSuspend")
public final class SetActiveA2dpDeviceCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final BluetoothDevice device;
    public final BluetoothProfile profile;
    public Object scope;

    public SetActiveA2dpDeviceCoroutine(Continuation continuation, BluetoothDevice device, BluetoothProfile profile) {
        super(2, continuation);
        this.device = device;
        this.profile = profile;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        final CoroutineScope valueSupplier = (CoroutineScope) coroutineScope;
        final SetActiveA2dpDeviceCoroutine coroutine = (SetActiveA2dpDeviceCoroutine) create(valueSupplier, (Continuation) continuation);
        final Unit unit = Unit.INSTANCE;
        return coroutine.invokeSuspend(unit);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        final SetActiveA2dpDeviceCoroutine coroutine = new SetActiveA2dpDeviceCoroutine(continuation, device, profile);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean bl;
        ResultKt.throwOnFailure(obj);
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
