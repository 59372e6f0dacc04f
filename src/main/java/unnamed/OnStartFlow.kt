@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext
import kotlin.Unit

/**
 * Runs [onStart] *before* the flow is collected. [onStart] is also treated as flow transform so it can emit values using FlowCollector
 */
class OnStartFlow(
    private val onStart: suspend FlowCollector<Any>.() -> Unit,
    private val upstream: Flow<Any>
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        // Wraps the collector so onStart's emissions go through the flow context checks; upstream
        // values go to the raw collector.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            onStart.invoke(safeCollector)
        } finally {
            // Releases the intercepted continuation even when onStart throws, before the exception
            // propagates.
            safeCollector.releaseIntercepted()
        }

        upstream.collect(collector)
    }
}
