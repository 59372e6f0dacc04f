/*
 * Delivers the request flag to the callback on the main context.
 */
package unnamed

import kotlinx.coroutines.withContext

internal suspend fun permissionResult(callback: EnableCallback, request: Boolean) {
        withContext(CoroutineContexts.mainContext) {
            callback.apply(request)
        }
    }
