/*
 * Watches the headset profile and, for each reported state, hands the callback the connected
 * device, or null when the state is null.
 */
package unnamed

import kotlinx.coroutines.withContext
import android.bluetooth.BluetoothProfile
import android.content.Context

suspend fun activeHeadsetDeviceCoroutine(context: Context, callback: DeviceHandler) {
    BluetoothProfileHelper.observeProfileState(context, BluetoothProfile.HEADSET) { state ->
        callback.invoke(
            state?.let {
                // The device lookup is moved onto the default context, and the callback gets its
                // result.
                withContext(CoroutineContexts.defaultContext) {
                    BluetoothProfileHelper.getConnectedDevice(it)
                }
            }
        )
    }
}
