/*
 * The connection waits for a headset profile proxy from BluetoothProfileHelper and runs on the
 * Default dispatcher. The callback then gets the connection result, or on SDK 28 and later the
 * setActiveDevice result.
 */
package unnamed

import kotlin.Unit

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Connects the headset profile to the device and, where supported, also makes it the active device.
internal suspend fun headsetConnect(context: Context, callback: (Boolean) -> Unit, device: BluetoothDevice) {
    BluetoothProfileHelper.observeProfileState(context, BluetoothProfile.HEADSET) listener@{
        // Without a proxy, false is reported and no connection is tried.
        if (it == null) {
            callback(false)
            return@listener
        }
        val result = withContext(Dispatchers.Default) {
            ConnectHeadsetCoroutine(device, it)()
        }
        if (!DeviceChecks.isSdkAtLeast28()) {
            callback(result)
            return@listener
        }
        // A failed connection reports false without calling setActiveDevice.
        callback(if (result) withContext(Dispatchers.Default) {
            BluetoothProfileHelper.setActiveDevice(device, it, false)
        } else result)
    }
}
