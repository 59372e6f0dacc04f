package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/**
 * A flow that collects [upstream] through a [TakeWhileCollector] until that collector aborts the collection.
 */
class TakeWhileFlow<T : Any>(
    private val upstream: Flow<T>,
    private val transform: suspend (T) -> Boolean
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = TakeWhileCollector(collector, transform)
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
