/*
 * Acts as the single Bluetooth profile listener, keeping the headset and A2DP proxies in LiveData
 * and wrapping reflective profile calls. Each slot starts at the NullProfile sentinel, meaning no
 * proxy has been requested yet. The slot becomes the proxy on connect and null on disconnect.
 * connectProfiles requests a proxy only while a slot still holds the sentinel. observeProfileState
 * then attaches an observer that receives the slot's values. The reflective methods come from
 * provider objects, resolved lazily on first use, and may be null.
 */
package unnamed

import kotlin.Unit

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.withContext

internal object BluetoothProfileHelper :
    BluetoothProfile.ServiceListener {

    private val a2dpProfile = MutableLiveData<BluetoothProfile?>(
        NullProfile)
    private val headsetProfile = MutableLiveData<BluetoothProfile?>(
        NullProfile)
    val connectMethod by lazy { BluetoothConnectProvider().invoke() }
    val sequencer by lazy { ProfileSequencer().invoke() }
    val deviceLister by lazy { SetActiveDeviceMethodProvider().invoke() }
    private val getActiveDeviceMethod by lazy { A2dpActiveDeviceLookup().invoke() }
    val profileBinder by lazy { ProfileBinderProvider().invoke() }
    val serviceHolder by lazy { ServiceHolderProvider().invoke() }
    val mainScheduler by lazy { MainSchedulerProvider().invoke() }
    private val getConnectedDeviceMethod by lazy { ValueProvider().invoke() }

    /**
     * A profile that throws counts as not connected; connecting counts as connected, and
     * NullProfile always reports disconnecting, so it is never connected.
     */
    fun isDeviceConnected(profile: BluetoothProfile, device: BluetoothDevice): Boolean {
        val connectionState = try {
            profile.getConnectionState(device)
        } catch (e: Exception) {
            return false
        }
        return connectionState == BluetoothProfile.STATE_CONNECTED ||
            connectionState == BluetoothProfile.STATE_CONNECTING
    }

    /**
     * Returns null when the reflective method is unavailable, the call throws, or the result is
     * not a BluetoothDevice.
     */
    fun getActiveDevice(profile: BluetoothProfile): BluetoothDevice? {
        getActiveDeviceMethod?.let { method ->
            try {
                method.invoke(profile) as? BluetoothDevice
            } catch (e: Exception) { null }
        }?.let { return it }
        return null
    }

    fun getConnectedDevice(profile: BluetoothProfile): BluetoothDevice? {
        getConnectedDeviceMethod?.let { method ->
            try {
                return method.invoke(profile) as? BluetoothDevice
            } catch (e: Exception) {}
        }
        return null
    }

    /**
     * Only headset and A2DP ids are stored; other ids are ignored. LiveData.setValue must run on
     * the main thread.
     */
    override fun onServiceConnected(id: Int, profile: BluetoothProfile) {
        when (id) {
            BluetoothProfile.HEADSET -> {
                headsetProfile.value = profile
            }
            BluetoothProfile.A2DP -> {
                a2dpProfile.value = profile
            }
        }
    }

    override fun onServiceDisconnected(id: Int) {
        when (id) {
            BluetoothProfile.HEADSET -> {
                headsetProfile.value = null
            }
            BluetoothProfile.A2DP -> {
                a2dpProfile.value = null
            }
        }
    }

    /**
     * Calls the per-profile device call for every connected device without stopping at a failure.
     * The result is false if the device list is null or any call fails. An empty list returns
     * true. An unsupported id makes every device fail.
     */
    suspend fun syncProfileDevices(id: Int, profile: BluetoothProfile): Boolean {
        val connectedDevices = withContext(CoroutineContexts.defaultContext) {
            getConnectedDevicesSuspend(profile)
        } ?: return false
        var result = true
        for (device in connectedDevices) {
            val addResult = when (id) {
                BluetoothProfile.HEADSET -> {
                    withContext(CoroutineContexts.defaultContext) {
                        disconnectHeadsetDevice(device, profile)
                    }
                }
                BluetoothProfile.A2DP -> {
                    withContext(CoroutineContexts.defaultContext) {
                        disconnectA2dpDevice(device, profile)
                    }
                }
                else -> false
            }
            if (!addResult)
                result = false
        }
        return result
    }

    /**
     * block receives null once and nothing more when Bluetooth is off or the proxy request fails.
     * Otherwise it follows the slot's values, including null after a disconnect, for as long as
     * the app-scope lifecycle owner is active.
     */
    suspend fun observeProfileState(
        context: Context, id: Int, block: suspend (BluetoothProfile?) -> Unit
    ) {
        if (!BluetoothUtils.isBluetoothEnabled()) {
            block(null)
            return
        }
        if (!connectProfiles(context, id)) {
            block(null)
            return
        }
        val lifecycleOwner: LifecycleOwner = BaseApp.appScope.value

        when (id) {
            BluetoothProfile.HEADSET -> {
                headsetProfile.observe(lifecycleOwner, BluetoothProfileObserver2(block))
            }
            BluetoothProfile.A2DP -> {
                a2dpProfile.observe(lifecycleOwner, BluetoothProfileObserver(block))
            }
            else -> block(null)
        }
    }

    /**
     * Any slot value other than the sentinel, including null after a disconnect, counts as already
     * requested and returns true without a new request. An unsupported id returns false, and a
     * failed or throwing request also returns false.
     */
    suspend fun connectProfiles(context: Context, id: Int): Boolean {
        when (id) {
            BluetoothProfile.HEADSET -> {
                if (headsetProfile.getValue() != NullProfile) {
                    return true
                }
            }
            BluetoothProfile.A2DP -> {
                if (a2dpProfile.getValue() != NullProfile) {
                    return true
                }
            }
            else -> {
                return false
            }
        }
        return try {
            withContext(CoroutineContexts.defaultContext) {
                BluetoothUtils.requestProfileProxy(context, id, this@BluetoothProfileHelper)
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Sentinel proxy that reports no devices and a disconnecting state for any device, so checks
     * against it never see a connection.
     */
    object NullProfile : BluetoothProfile {
        override fun getConnectedDevices(): MutableList<BluetoothDevice> {
            return DefaultInfo.empty
        }

        override fun getDevicesMatchingConnectionStates(states: IntArray?):
                MutableList<BluetoothDevice> {
            return DefaultInfo.empty
        }

        override fun getConnectionState(device: BluetoothDevice?): Int {
            return BluetoothProfile.STATE_DISCONNECTING
        }
    }
}
