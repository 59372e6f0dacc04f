/*
 * Passes values downstream while predicate holds. The first failing value is dropped and aborts
 * the flow with an exception tagged by this collector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class TakeWhileCollector(
    private val downstream: FlowCollector<Any?>,
    private val predicate: suspend (Any?) -> Boolean
) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                if (!predicate(value)) {
                    throw AbortFlowException(this)
                }

                return downstream.emit(value)
            }
    }
