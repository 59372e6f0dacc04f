/*
 * Holds the A2DP and headset profile proxies in two LiveData holders and drives connect,
 * disconnect and active-device changes through lazily resolved reflective methods. connectProfiles
 * asks the adapter for a proxy while a holder still holds NullProfile, and the adapter answers
 * later through this object's onServiceConnected, which stores the proxy, or
 * onServiceDisconnected, which sets null. observeProfileState then hands later holder values to a
 * caller's block. The device operations take a proxy and map a missing method, a thrown call or a
 * non-true result to false.
 */
package unnamed

import kotlin.Unit

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlinx.coroutines.withContext

/**
 * The object itself is the listener passed to getProfileProxy, so the adapter's callbacks feed
 * both holders.
 */
internal object BluetoothProfileHelper :
    BluetoothProfile.ServiceListener {

    /**
     * Starts at NullProfile rather than null, because connectProfiles treats NullProfile as "no
     * proxy requested yet".
     */
    @JvmField
    val a2dpProfile = MutableLiveData<BluetoothProfile?>(
        NullProfile)
    @JvmField
    val headsetProfile = MutableLiveData<BluetoothProfile?>(
        NullProfile)
    /**
     * Each lazy runs its provider on the first .value read and keeps that result; connectMethod is
     * read only by connectA2dpDevice.
     */
    @JvmField
    val connectMethod = lazy { BluetoothConnectProvider(1).invoke() as Method? }
    /**
     * Passed to disconnectDevice for A2DP devices in syncProfileDevices.
     */
    @JvmField
    val sequencer = lazy { HiddenMethodProvider(HiddenMethodProvider.A2DP_DISCONNECT).invoke() }
    /**
     * Invoked with (profile, device) by setActiveDevice when a2dp is true.
     */
    @JvmField
    val deviceLister = lazy { SetActiveDeviceMethodProvider().invoke() as Method? }
    private val getActiveDeviceMethod by lazy { A2dpActiveDeviceLookup().invoke() as Method? }
    @JvmField
    val profileBinder = lazy { BluetoothConnectMethodProvider().invoke() as Method? }
    /**
     * Passed to disconnectDevice for headset devices in syncProfileDevices.
     */
    @JvmField
    val disconnectMethod = lazy { HiddenMethodProvider(HiddenMethodProvider.HEADSET_DISCONNECT).invoke() }
    /**
     * Invoked with (profile, device) by setActiveDevice when a2dp is false.
     */
    @JvmField
    val mainScheduler = lazy { BluetoothActiveDeviceFinder().invoke() }
    private val getConnectedDeviceMethod by lazy { ValueProvider(2).invoke() as Method? }

    @JvmStatic
    fun isDeviceConnected(profile: BluetoothProfile, device: BluetoothDevice): Boolean {
        // An exception from the proxy gives false, so disconnectDevice then treats the device as
        // already disconnected and returns true.
        val connectionState = try {
            profile.getConnectionState(device)
        } catch (e: Exception) {
            return false
        }
        // A device still connecting counts as connected, so connectA2dpDevice sends no second
        // request for it.
        return connectionState == BluetoothProfile.STATE_CONNECTED ||
            connectionState == BluetoothProfile.STATE_CONNECTING
    }

    @JvmStatic
    fun getActiveDevice(profile: BluetoothProfile): BluetoothDevice? {
        // Gives null when the method was not found, when the call throws, or when the result is
        // not a BluetoothDevice.
        getActiveDeviceMethod?.let { method ->
            try {
                method.invoke(profile) as? BluetoothDevice
            } catch (e: Exception) { null }
        }?.let { return it }
        return null
    }

    @JvmStatic
    fun getConnectedDevice(profile: BluetoothProfile): BluetoothDevice? {
        getConnectedDeviceMethod?.let { method ->
            try {
                return method.invoke(profile) as? BluetoothDevice
            } catch (e: Exception) {}
        }
        return null
    }

    /**
     * Ids other than HEADSET and A2DP leave both holders unchanged.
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
     * Disconnects every device the proxy reports as connected, choosing the disconnect method by
     * id. It keeps going after a failure, so every device is tried. For example, with three
     * devices where the second fails, the third is still tried and the result is false. An unknown
     * id makes every device fail.
     */
    suspend fun syncProfileDevices(id: Int, profile: BluetoothProfile): Boolean {
        val connectedDevices = withContext(CoroutineContexts.defaultContext) {
            // Any exception from the profile, for example a missing permission, gives null.
            try { profile.connectedDevices } catch (e: Exception) { null }
        } ?: return false
        // Starts true, so an empty device list returns true.
        var result = true
        for (device in connectedDevices) {
            val addResult = when (id) {
                BluetoothProfile.HEADSET -> {
                    withContext(CoroutineContexts.defaultContext) {
                        disconnectDevice(device, profile, disconnectMethod.value)
                    }
                }
                BluetoothProfile.A2DP -> {
                    withContext(CoroutineContexts.defaultContext) {
                        disconnectDevice(device, profile, sequencer.value)
                    }
                }
                else -> false
            }
            if (!addResult)
                result = false
        }
        return result
    }

    suspend fun observeProfileState(
        context: Context, id: Int, block: suspend (BluetoothProfile?) -> Unit
    ) {
        // The block gets null once and no observer is registered.
        if (!BluetoothUtils.isBluetoothEnabled()) {
            block(null)
            return
        }
        if (!connectProfiles(context, id)) {
            block(null)
            return
        }
        // The observer stays registered as long as this owner; every call adds a new observer
        // object.
        val lifecycleOwner: LifecycleOwner = BaseApp.appScope.getValue()

        when (id) {
            BluetoothProfile.HEADSET -> {
                // The block is cast to the plain function shape, taking a value and a
                // Continuation, that the observer classes accept.
                headsetProfile.observe(lifecycleOwner, BluetoothProfileObserver2(block as (BluetoothProfile, Continuation<Unit>) -> Any?))
            }
            BluetoothProfile.A2DP -> {
                a2dpProfile.observe(lifecycleOwner, BluetoothProfileObserver(block as (BluetoothProfile, Continuation<Unit>) -> Any?))
            }
            else -> block(null)
        }
    }

    /**
     * The boolean from getProfileProxy only says the request was accepted; the proxy itself
     * arrives later in onServiceConnected.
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
                // Unknown ids return false without asking the adapter.
                return false
            }
        }
        return try {
            withContext(CoroutineContexts.defaultContext) {
                // Without an adapter the result is false; the application context keeps the
                // calling context from being held by the proxy.
                BluetoothHelper.getAdapter()?.getProfileProxy(context.applicationContext, this@BluetoothProfileHelper, id) ?: false
            }
        } catch (e: Exception) {
            // A throw from the adapter, such as a missing permission, ends as false.
            false
        }
    }

    /**
     * Makes the device the profile's active one (A2DP: getActiveDevice/deviceLister, headset:
     * getConnectedDevice/mainScheduler). True when it already is (same address) or the reflective
     * call returned true; a missing method or a thrown call gives false.
     */
    fun setActiveDevice(device: BluetoothDevice, profile: BluetoothProfile, a2dp: Boolean): Boolean {
        // A2DP looks up the active device through getActiveDevice, and headset looks up the
        // connected device through getConnectedDevice.
        val current = if (a2dp) getActiveDevice(profile) else getConnectedDevice(profile)
        if (current != null && StringUtil.equalsWithCase(BluetoothDevices.getDeviceAddress(current), BluetoothDevices.getDeviceAddress(device), false)) {
            return true
        }
        val method = (if (a2dp) deviceLister.value else mainScheduler.value) ?: return false
        return try {
            // The cast to Boolean? throws for any non-Boolean result, and the catch turns that
            // into false.
            BooleanUtils.isTrue(method.invoke(profile, device) as Boolean?)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * True when the device is not connected or the reflective disconnect call returned true; a
     * missing method or a thrown call gives false.
     */
    fun disconnectDevice(device: BluetoothDevice, profile: BluetoothProfile, method: Method?): Boolean {
        if (!isDeviceConnected(profile, device)) return true
        if (method == null) return false
        return try {
            // A null or non-Boolean result compares unequal to true and gives false.
            method.invoke(profile, device) as? Boolean == true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Placeholder proxy with no devices. Its connection state for any device is
     * STATE_DISCONNECTING, so isDeviceConnected gives false, and syncProfileDevices over it
     * returns true.
     */
    object NullProfile : android.bluetooth.BluetoothProfile {
        override fun getConnectedDevices(): MutableList<BluetoothDevice> {
            return ArrayList()
        }

        override fun getDevicesMatchingConnectionStates(states: IntArray?):
                MutableList<BluetoothDevice> {
            return ArrayList()
        }

        override fun getConnectionState(device: BluetoothDevice?): Int {
            return BluetoothProfile.STATE_DISCONNECTING
        }

        // Hidden members of the interface in the android-all jar the build compiles against.
        override fun onServiceConnected(service: android.os.IBinder?) = Unit
        override fun onServiceDisconnected() = Unit
        override fun getAdapter(): android.bluetooth.BluetoothAdapter? = null
    }
}
