/*
 * Calls ChannelFlow's internal collectTo, feeding the flow into the given producer scope; the
 * file-level suppressions permit that internal access.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow

suspend fun collectToFunCoroutine(value: ProducerScope<kotlin.Any?>, collector: ChannelFlow<kotlin.Any?>) {
    collector.collectTo(value)
}
