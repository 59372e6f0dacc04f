/*
 * Wraps a flow so that each value first runs a suspending side effect and is then passed on,
 * unchanged, to the downstream collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Unit

/**
 * Do work on each emitted value without affecting the emitted values
 */
class TransformedFlow(private val flow: Flow<Any>, private val transform: suspend (Any) -> Unit) : Flow<Any> {
    class OnEachCollector<T>(private val downFlow: FlowCollector<T>, private val transform: suspend (T) -> Unit) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // The side effect finishes first; if it throws, the value never reaches downstream.
            transform(value)
            downFlow.emit(value)
        }
    }

    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(OnEachCollector(collector, transform))
    }
}
