/*
 * Runs the suspending callback on the profile and returns when it finishes.
 */
package unnamed

import kotlin.Unit

import android.bluetooth.BluetoothProfile

suspend fun profileReadyCoroutine(callback: suspend (BluetoothProfile) -> Unit, profile: BluetoothProfile) {
    callback(profile)
}
