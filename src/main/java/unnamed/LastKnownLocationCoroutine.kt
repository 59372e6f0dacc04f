/*
 * Calls awaitCurrentLocationDirect on the client with the unconfined dispatcher and returns its
 * result.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PlayLocationClient.lastKnownLocationInThread() = withContext(Dispatchers.Unconfined) {
    awaitCurrentLocationDirect()
}
