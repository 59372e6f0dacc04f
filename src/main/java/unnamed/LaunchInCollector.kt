/*
 * Collects the wrapped flow, handing every emission to NoOpCollector.INSTANCE.
 */
package unnamed

import kotlin.Unit

class LaunchInCollector(
    private val flow: TransformedFlow,
) {
    suspend fun collectAll(): Unit = flow.collect(NoOpCollector.INSTANCE)
}
