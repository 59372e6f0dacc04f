package unnamed

import kotlin.Unit

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Starts the Bluetooth profile jobs of BtConnectionAction and BondDeviceAction in the app scope.
 * They run on the main thread, as the profile LiveData is observed there; each reports its result
 * through the callback.
 */
object BtConnectionTasks {
    private fun start(block: suspend CoroutineScope.() -> Unit): Job =
        IoDispatchers.INSTANCE.launch(CoroutineContexts.mainContext, block = block)

    @JvmStatic
    fun activeHeadsetDevice(context: Context, callback: DeviceHandler): Job =
        start { activeHeadsetDeviceCoroutine(context, callback) }

    @JvmStatic
    fun disconnectAllA2dp(context: Context, callback: SetFlagsAction): Job =
        start { DisconnectA2dpCoroutine(context, callback)() }

    @JvmStatic
    fun disconnectAllHeadset(context: Context, callback: SetFlagsAction): Job =
        start { disconnectAllHeadsetDevices(context, callback) }

    @JvmStatic
    fun connectA2dp(context: Context, callback: (Any?) -> Any?, device: BluetoothDevice): Job =
        start { ConnectA2dpCoroutine(context, { callback(it) }, device).run() }

    @JvmStatic
    fun connectHeadset(context: Context, callback: (Any?) -> Any?, device: BluetoothDevice): Job =
        start { headsetConnect(context, { callback(it) }, device) }

    @JvmStatic
    fun disconnectHeadset(context: Context, callback: (Any?) -> Any?, device: BluetoothDevice): Job =
        start { ContextDeviceCallbackCoroutine(context, { callback(it); Unit }, device).run() }

    /**
     * Disconnects the device from A2DP; a device that also has a headset profile is then
     * disconnected from it too, and the callback gets true only when both succeeded.
     */
    @JvmStatic
    fun disconnectA2dp(context: Context, callback: (Any?) -> Any?, device: BluetoothDevice): Job =
        start {
            BluetoothProfileHelper.observeProfileState(context, BluetoothProfile.A2DP) { profile ->
                val done = profile != null && withContext(CoroutineContexts.defaultContext) {
                    BluetoothProfileHelper.disconnectDevice(device, profile, BluetoothProfileHelper.sequencer.value)
                }
                if (done && BluetoothDeviceUtils.hasUuidTwo(device)) {
                    ContextDeviceCallbackCoroutine(context, { callback(it); Unit }, device).run()
                } else {
                    callback(done)
                }
            }
        }
}
