/*
 * Asks BluetoothProfileHelper for the A2DP profile proxy, syncs that profile's devices through it,
 * and hands the Boolean outcome to the SetFlagsAction callback.
 */
package unnamed

import android.bluetooth.BluetoothProfile
import android.content.Context

// 断开 A2DP 连接的协程
class DisconnectA2dpCoroutine(
    private val context: Context,
    private val resultCallback: SetFlagsAction
) {
    suspend operator fun invoke() {
        BluetoothProfileHelper.observeProfileState(context, BluetoothProfile.A2DP) { proxy ->
            val success = if (proxy == null) {
                false
            } else {
                BluetoothProfileHelper.syncProfileDevices(BluetoothProfile.A2DP, proxy)
            }
            resultCallback.invoke(success)
        }
    }
}
