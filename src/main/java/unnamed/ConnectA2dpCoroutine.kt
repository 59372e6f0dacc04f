/*
 * Connects the given device over the A2DP profile and reports the outcome through callback. run()
 * gets the profile proxy from BluetoothProfileHelper.observeProfileState and connects on the
 * default context. On SDK 28 and later it also makes the device the active one.
 */
package unnamed

import kotlin.Unit

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import kotlinx.coroutines.withContext

class ConnectA2dpCoroutine(
    private val context: Context,
    private val callback: (Boolean) -> Unit,
    private val device: BluetoothDevice,
) {
    suspend fun run() {
        BluetoothProfileHelper.observeProfileState(context, BluetoothProfile.A2DP) { proxy ->
            if (proxy == null) {
                // A null proxy means the profile is unavailable, so failure is reported without
                // trying to connect.
                callback(false)
                return@observeProfileState
            }
            val connected = withContext(CoroutineContexts.defaultContext) { connectA2dpDevice(proxy, device) }
            if (!DeviceChecks.isSdkAtLeast28()) {
                callback(connected)
                return@observeProfileState
            }
            // The && short-circuits, so setActiveDevice runs only after a successful connect. A
            // failed connect reports false.
            val activated = connected && withContext(CoroutineContexts.defaultContext) {
                BluetoothProfileHelper.setActiveDevice(device, proxy, true)
            }
            callback(connected && activated)
        }
    }
}
