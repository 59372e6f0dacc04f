/*
 * Wraps a collector so each emitted value is delivered inside the given context without
 * dispatching, using the kotlinx internal withContextUndispatched. Thread-context elements are
 * computed once at construction and reused on every emit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.Unit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector as FlowEmitter
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements

class UndispatchedCollector<T>(
    collector: FlowEmitter<T>,
    private val context: CoroutineContext
) : FlowEmitter<T> {

    private val contextValue = threadContextElements(context)

    /**
     * Stored once as a field, so every emit passes the same block that forwards the value to the
     * wrapped collector.
     */
    private val emitCoroutine: suspend (T) -> Unit = { value ->
        collector.emit(value)
    }

    public override suspend fun emit(value: T) {
        withContextUndispatched(context, value, contextValue, emitCoroutine)
    }
}
