/*
 * Reads roaming on the default context and refreshes the watcher only when the result differs from
 * its cached value.
 */
package unnamed

import kotlin.Boolean
import kotlinx.coroutines.withContext

suspend fun voiceRoamingCheckCoroutine(roamingState: PhoneStateWatcher) {
    val roaming: Boolean =  withContext(CoroutineContexts.defaultContext) {
        val currentRoaming = CoroutineUtils2.isRoaming(roamingState.app)
        currentRoaming
    }
    // A null cache counts as changed, so the first check always stores the result and refreshes.
    if (roamingState.cachedState == null || roaming != roamingState.cachedState) {
        roamingState.cachedState = roaming
        roamingState.onRefresh()
    }
}
