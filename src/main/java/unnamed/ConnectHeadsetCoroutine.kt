/*
 * Connects a Bluetooth device over a profile by calling the connect routine held in
 * BluetoothProfileHelper.profileBinder with the profile and device, and returns true at once if
 * the device is already connected.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import kotlinx.coroutines.delay

class ConnectHeadsetCoroutine(
    private val device: BluetoothDevice,
    private val profile: BluetoothProfile
) {
    suspend operator fun invoke(): Boolean {
        // 如果已经连接，直接返回 true
        if (BluetoothProfileHelper.isDeviceConnected(profile, device)) {
            return true
        }
        val connectMethod = BluetoothProfileHelper.profileBinder.value
        var success = false
        if (connectMethod != null) {
            try {
                // A null binder, a thrown exception or any result that is not true leaves success
                // false. Only a successful call waits 800 ms before returning.
                val result = connectMethod.invoke(profile, device) as Boolean?
                success = BooleanUtils.isTrue(result)
            } catch (e: Exception) {
            }
        }
        if (success) {
            delay(800L)
        }
        return success
    }
}
