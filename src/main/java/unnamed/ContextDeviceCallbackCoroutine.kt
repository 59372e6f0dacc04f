package unnamed

import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlin.Unit

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context

internal class ContextDeviceCallbackCoroutine(
    private val context: Context,
    private val callback: Function1<Boolean, Unit>,
    private val device: BluetoothDevice,
) {
    suspend fun run() {
        // The callback always gets a value: false when no headset profile proxy is delivered,
        // otherwise the disconnect result for this device.
        BluetoothProfileHelper.observeProfileState(context, BluetoothProfile.HEADSET) { bluetoothProfile: BluetoothProfile? ->
            this.callback(
                bluetoothProfile
                    ?.run {
                        withContext(CoroutineContexts.defaultContext, DisconnectHeadsetCoroutine(null, device, bluetoothProfile) as suspend CoroutineScope.() -> Boolean)
                    }
                    ?: false
            )
        }
    }
}
