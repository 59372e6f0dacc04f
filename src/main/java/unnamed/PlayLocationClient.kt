package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.location.Location
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.OnCompleteListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Location through Play services' fused provider. The listener hears whether Play services can be
 * used (connect) and how the location settings check ended (codes: 0 satisfied, 1 resolution
 * to show, 2 settings can't be changed).
 */
class PlayLocationClient(context: Context, @JvmField val listener: ConnectionListener, @JvmField val dispatchers: DispatcherSet) {

    constructor(context: Context, listener: ConnectionListener) : this(context, listener, DispatcherSet())

    constructor(context: Context, dispatchers: DispatcherSet) : this(context, NoOpServiceCallback(), dispatchers)

    interface LocationCallback {
        fun onLocation(location: Location?)
    }

    interface ConnectionListener {
        fun onConnected()

        fun onConnectionFailed(type: Int, resolution: PendingIntent?)
    }

    @JvmField val context: Context = context

    @JvmField val client: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    @JvmField val connection = Connection()

    inner class Connection {
        /** Reports to the listener whether Play services is ready; a failure carries its fix. */
        fun connect() {
            val api = GoogleApiAvailability.getInstance()
            val code = api.isGooglePlayServicesAvailable(context)
            if (ConnectionResult.SUCCESS == code) {
                listener.onConnected()
            } else {
                listener.onConnectionFailed(1, api.getErrorResolutionPendingIntent(context, code, 100))
            }
        }
    }

    /** One fresh fix; the callback gets null on failure or cancellation. */
    fun requestCurrentLocation(callback: LocationCallback) {
        val request = CurrentLocationRequest.Builder().setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY).build()
        client.getCurrentLocation(request, null)
            .addOnCompleteListener(completion("get plc cur loc", callback))
            .addOnCanceledListener(TaskCanceledListener(callback))
    }

    /** Passes the task's location on; a failure is logged under tag and passed on as null. */
    private fun completion(tag: String, callback: LocationCallback) = OnCompleteListener<Location> { task ->
        if (task.isSuccessful) {
            callback.onLocation(task.result)
        } else {
            PlayServicesUtil.logError(tag, task.exception ?: Exception(tag), true)
            callback.onLocation(null)
        }
    }

    /** Checks that the device's location settings allow high accuracy; the result goes to the listener. */
    @Suppress("UNCHECKED_CAST")
    fun checkLocationSettings(activity: Activity) {
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000L).build()
        LocationServices.getSettingsClient(activity)
            .checkLocationSettings(LocationSettingsRequest.Builder().addLocationRequest(request).build())
            .addOnCompleteListener(activity, LocationSettingsCompleteListener(this) as OnCompleteListener<LocationSettingsResponse>)
    }

    suspend fun awaitCurrentLocation(): Location? = suspendCancellableCoroutine { cont ->
        requestCurrentLocation(object : LocationCallback {
            override fun onLocation(location: Location?) = cont.resume(location)
        })
    }

    /** The provider's last known location, without waiting for a new fix; null if none or failed. */
    suspend fun awaitCurrentLocationDirect(): Location? = suspendCancellableCoroutine { cont ->
        val callback = object : LocationCallback {
            override fun onLocation(location: Location?) = cont.resume(location)
        }
        client.lastLocation
            .addOnCompleteListener(completion("get plc last loc", callback))
            .addOnCanceledListener(TaskCanceledListener(callback))
    }
}
