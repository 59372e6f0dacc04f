/*
 * Finds the active A2DP Bluetooth device in a main-scope coroutine and passes it, or null, to a
 * callback.
 */
package unnamed

import kotlin.Unit

import android.bluetooth.BluetoothProfile
import android.content.Context
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class blBluetoothProfile {
    /**
     * Returns the Job from launch; cancelling that Job cancels this coroutine.
     */
    fun GetActiveA2dpDevice(
        context: Context,
        callback: (android.bluetooth.BluetoothDevice?) -> Unit
    ) = MainScope().launch {
        BluetoothProfileHelper.observeProfileState(context, BluetoothProfile.A2DP) { profile ->
            val device = profile?.let {
                withContext(CoroutineContexts.defaultContext) {
                    BluetoothProfileHelper.getActiveDevice(it)
                }
            }
            callback(device)
        }
    }
}
