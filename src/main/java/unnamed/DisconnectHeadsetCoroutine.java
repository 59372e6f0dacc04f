/*
 * Suspend lambda that disconnects a Bluetooth device from a profile and returns whether it ended
 * up disconnected. create copies the device and profile into a fresh instance, and invoke runs it
 * at once.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.Unit;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.Method;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
	c = "com.lorsaza.gphone.base.bluetooth.blBluetoothProfile$_DisconnectHeadsetDevice$2",
	f = "blBluetoothProfile.kt",
	l = {},
	m = "invokeSuspend"
)
public final class DisconnectHeadsetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public Object scope;
	public final BluetoothProfile profile;
	public final BluetoothDevice device;

	public DisconnectHeadsetCoroutine(Continuation ctn, BluetoothDevice device, BluetoothProfile profile) {
		super(2, ctn);
		this.profile = profile;
		this.device = device;
	}

	@Override
	public final Continuation create(Object value, Continuation continuation) {
		DisconnectHeadsetCoroutine coroutine = new DisconnectHeadsetCoroutine(continuation, device, profile);
		coroutine.scope = value;
		return coroutine;
	}

	@Override
	public final Object invoke(Object value, Object continuation) {
		return ((DisconnectHeadsetCoroutine) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		// Rethrows if the incoming result carries a failure.
		kotlin.ResultKt.throwOnFailure(result);

		BluetoothProfile profile = this.profile;
		BluetoothDevice device = this.device;
		// Outcomes: not connected gives true. Connected with no disconnect method gives false. A
		// throwing invoke gives false. Otherwise the method's Boolean decides, through
		// BooleanUtils.isTrue.
		boolean connected = BluetoothProfileHelper.isDeviceConnected(profile, device);
		// a device that is not connected counts as disconnected
		boolean disconnected = true;
		if (connected) {
			Method method = (Method) BluetoothProfileHelper.disconnectMethod.getValue();
			if (method != null) {
				try {
					disconnected = BooleanUtils.isTrue((Boolean) method.invoke(profile, device));
				} catch (Exception e) {
					disconnected = false;
				}
			} else {
				disconnected = false;
			}
		}
		// Returned boxed as a Boolean, which is the coroutine's result.
		return disconnected;
	}
}
