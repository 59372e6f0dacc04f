/*
 * Builds a callback-style flow that runs the producer block and then fails if the block returned
 * without closing the send side. This catches a producer that forgot to wait for close and release
 * its listener. create rebuilds the same block with a new context, capacity or overflow option.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.Unit

private class CallbackFlowBuilder<T : Any>(
    private val block: suspend Pipe<in T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: Options
) : FlowBuilderBase<T>(block, context, capacity, onBufferOverflow) {
    override suspend fun collectTo(collector: Pipe<in T>) {
        super.collectTo(collector)
        // Reaching here with the pipe still open means the block finished early, so the error is
        // thrown to the collector.
        if (!collector.isClosedForSend)
            error("'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                "See callbackFlow API documentation for the details.")
    }

    override fun create(
        context: CoroutineContext, capacity: Int, onBufferOverflow: Options
    ) = CallbackFlowBuilder(block, context, capacity, onBufferOverflow)
}
