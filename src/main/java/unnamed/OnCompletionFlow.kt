@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.ThrowingCollector
import kotlin.Unit

/**
 * A flow that invokes [action] once [upstream] completes: on failure with the cause through a
 * [ThrowingCollector] before rethrowing it, on normal completion with null through a [SafeCollector].
 */
class OnCompletionFlow<T>(
    private val upstream: Flow<T>,
    private val action: suspend FlowCollector<T>.(cause: Throwable?) -> Unit
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        try {
            upstream.collect(collector)
        } catch (e: Throwable) {
            // The action sees the cause through a collector that cannot emit; the original error
            // is rethrown afterwards.
            ReflectiveSystemProperties.invokeWithCause(ThrowingCollector(e), action, e)
            throw e
        }
        // Reached only on normal completion, so the action gets null and may still emit
        // downstream.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            action(safeCollector, null)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
