/*
 * Combines several flows by passing the latest value of each to transform once every flow has
 * emitted. One coroutine per flow sends index-tagged values into a shared channel, which the loop
 * below drains in rounds.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlin.Unit
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

suspend fun <R, T> combineInternal(
    collector: FlowCollector<R>,
    flows: Array<out Flow<T>>,
    arrayFactory: () -> Array<T?>,
    transform: suspend FlowCollector<R>.(Array<T>) -> Unit
): Unit = coroutineScope {
    val size = flows.size
    // With no flows, the function returns without collecting or emitting anything.
    if (size == 0) return@coroutineScope
    val latestValues = arrayOfNulls<Any>(size)
    // The sentinel marks flows that have not emitted yet, so an emitted null still counts as
    // present.
    latestValues.fill(ObjectUtils.UNINITIALIZED)
    val resultChannel = Channel<IndexedValue<Any?>>(size)
    val nonClosed = AtomicInteger(size)
    var remainingAbsentValues = size
    for (i in 0 until size) {
        launch {
            try {
                // Each value is sent tagged with the index of the flow it came from
                flows[i].collect { value ->
                    resultChannel.send(IndexedValue(i, value))
                    yield()
                }
            } finally {
                // The last flow to finish closes the channel
                if (nonClosed.decrementAndGet() == 0) {
                    resultChannel.close()
                }
            }
        }
    }
    val lastReceivedEpoch = ByteArray(size)
    var currentEpoch: Byte = 0
    while (true) {
        ++currentEpoch
        // A closed and drained channel yields null and ends the loop, which happens after every
        // collector has ended.
        var element = resultChannel.receiveCatching().getOrNull() ?: break
        while (true) {
            val index = element.index
            val previous = latestValues[index]
            latestValues[index] = element.value
            if (previous === ObjectUtils.UNINITIALIZED) {
                --remainingAbsentValues
            }
            // A second value from the same flow ends this round
            if (lastReceivedEpoch[index] == currentEpoch) break
            lastReceivedEpoch[index] = currentEpoch
            // Values already buffered are folded into the same round without suspending. For
            // example, values from flows 0, 1, 0 store all three, and then the repeated 0 ends the
            // round.
            element = resultChannel.tryReceive().getOrNull() ?: break
        }
        if (remainingAbsentValues == 0) {
            // The values are copied into the array from arrayFactory rather than handing
            // latestValues itself to transform.
            val results = arrayFactory()
            @Suppress("UNCHECKED_CAST")
            (latestValues as Array<T?>).copyInto(results)
            @Suppress("UNCHECKED_CAST")
            collector.transform(results as Array<T>)
        }
    }
}
