/*
 * Exposes an operator's internal flowCollect as a suspend lambda that takes the collector; the
 * file-level suppressions permit calling that internal member.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlin.Unit
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector as FlowEmitter
import kotlinx.coroutines.flow.internal.ChannelFlowOperator

internal class CollectUndispatchedLambda(private val block: ChannelFlowOperator<Any?, Any?>): suspend (FlowEmitter<Any?>) -> Unit {

    /**
     * Collects the operator's upstream flow straight into the emitter.
     */
    override suspend fun invoke(emitter: FlowEmitter<Any?>) {
        block.flowCollect(emitter)
    }
}
