/*
 * Hands the producer scope to collectTo on the channel flow as its target.
 */
package unnamed

suspend fun collectToFunCoroutine(value: ProducerScope<kotlin.Any?>, collector: ChannelFlow<kotlin.Any?>) {
    collector.collectTo(value)
}
