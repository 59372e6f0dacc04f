/*
 * Collects a channel flow by running its producer in a scoped child and re-emitting every element
 * here.
 */
package unnamed

import kotlin.Unit
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow

@OptIn(InternalCoroutinesApi::class)
suspend fun <T> FlowCollector<T>.collect(flow: ChannelFlow<T>): Unit
            = coroutineScope {
        // The producer belongs to this scope, so an emit failure cancels it.
        val channel =
            flow.produceImpl(this)
        // emits everything and cancels the channel afterwards
        emitAll(channel)
    }
