/*
 * Casts the block to TransformingFlowImpl and collects that flow's upstream directly into the
 * emitter passed to invoke.
 */
package unnamed

import kotlin.Unit

class CollectUndispatchedLambda(private val block: TransformingFlow<Any?, Any?>): suspend (FlowEmitter<Any?>) -> Unit {

    override suspend fun invoke(emitter: FlowEmitter<Any?>) {
        (block as TransformingFlowImpl<Any?>).upstream.collect(emitter)
    }
}
