/*
 * Suspends to invoke the given callback with the supplied Bluetooth profile.
 */
package unnamed

import kotlin.Unit

import android.bluetooth.BluetoothProfile

suspend fun profileChangedCoroutine(callback: suspend (BluetoothProfile) -> Unit, profile: BluetoothProfile) {
    callback(profile)
}
