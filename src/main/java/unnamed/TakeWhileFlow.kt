@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException as ReturnFlowException

/**
 * A flow that collects [upstream] through a [TakeWhileCollector] until that collector aborts the collection.
 */
class TakeWhileFlow<T : Any>(
    private val upstream: Flow<T>,
    private val transform: suspend (T) -> Boolean
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = TakeWhileCollector(collector as FlowCollector<Any?>, transform as suspend (Any?) -> Boolean)
        try {
            upstream.collect(safeCollector)
        } catch (e: ReturnFlowException) {
            // Only an abort thrown by this collection's own collector is absorbed; nested flows'
            // aborts keep propagating.
            if (e.owner != safeCollector) throw e
            // The collection was aborted by our own collector
            coroutineContext.ensureActive()
        }
    }
}
