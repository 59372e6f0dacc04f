package unnamed

import android.bluetooth.BluetoothProfile
import android.content.Context

suspend fun disconnectAllHeadsetDevices(context: Context, listener: SetFlagsAction) {
    // A null profile reports false, as does a failed device sync.
    BluetoothProfileHelper.observeProfileState(context, BluetoothProfile.HEADSET) { profile ->
        var result = false
        profile?.let {
            result = BluetoothProfileHelper.syncProfileDevices(BluetoothProfile.HEADSET, it)
        }
        listener.invoke(result)
    }
}
