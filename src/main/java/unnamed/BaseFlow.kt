@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

/**
 * Base class for flows whose [collect] wraps the collector in a [SafeCollector]
 * and delegates to [collectSafely].
 */
abstract class BaseFlow<out T> : Flow<T> {
    /**
     * Final so subclasses cannot skip the wrapping; they implement collectSafely instead.
     */
    final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            collectSafely(safeCollector)
        } finally {
            // Runs on success or failure, so the intercepted continuation is always released.
            safeCollector.releaseIntercepted()
        }
    }

    abstract suspend fun collectSafely(collector: FlowCollector<T>)
}
