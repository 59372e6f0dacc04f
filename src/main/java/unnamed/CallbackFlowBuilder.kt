/*
 * Builds a ChannelFlow that runs a producer block on the flow's channel and then requires the
 * block to have closed that channel, as callbackFlow does. create rebuilds it with the same block
 * when the flow is fused with a new context, capacity or overflow policy.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.Unit
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow as Options
import kotlinx.coroutines.channels.ProducerScope as Pipe
import kotlinx.coroutines.flow.internal.ChannelFlow

@OptIn(InternalCoroutinesApi::class)
private class CallbackFlowBuilder<T : Any>(
    private val block: suspend Pipe<T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: Options
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    override suspend fun collectTo(collector: Pipe<T>) {
        // What the plain channel flow builder does: run the block on the pipe.
        block(collector)
        // A channel still open after the block returns means the block never suspended in
        // awaitClose, so error throws IllegalStateException.
        if (!collector.isClosedForSend)
            error("'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                "See callbackFlow API documentation for the details.")
    }

    override fun create(
        context: CoroutineContext, capacity: Int, onBufferOverflow: Options
    ) = CallbackFlowBuilder(block, context, capacity, onBufferOverflow)
}
