/*
 * Asks an A2DP proxy to connect a device through the reflective connectMethod, counting an already
 * connected or connecting device as success.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import java.lang.reflect.Method
import kotlinx.coroutines.delay

suspend fun connectA2dpDevice(
    profile: BluetoothProfile,
    device: BluetoothDevice
) : Boolean {
    if (BluetoothProfileHelper.isDeviceConnected(profile, device)) {
        return true
    }
    val connect: Method? = BluetoothProfileHelper.connectMethod.value
    val result = BooleanUtils.isTrue(try {
        connect?.invoke(profile, device) as Boolean?
    } catch (e: Exception) {
        false
    })
    // pause briefly after a successful connect request
    if (result) {
        // Only a true result waits; a false, null or thrown call returns at once.
        delay(800)
    }
    return result
}
