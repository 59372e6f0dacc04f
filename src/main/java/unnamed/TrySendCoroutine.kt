/*
 * Suspends in send and turns the outcome into a ChannelResult: success on delivery, or closed
 * carrying the exception on any failure.
 */
package unnamed

import kotlin.Unit

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel

@OptIn(InternalCoroutinesApi::class)
internal suspend fun <E> trySendCoroutine(channel: SendChannel<E>, element: E): ChannelResult<Unit> {
    val result = try {
        channel.send(element)
        ChannelResult.success(Unit)
    } catch (e: Throwable) {
        ChannelResult.closed(e)
    }
    return result
}
