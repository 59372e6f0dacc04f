/*
 * Runs the block as a Unit Producer through ActivityHelper.runAndClose.
 */
package unnamed

import kotlin.Unit

suspend fun runGcAsync(block: () -> Unit) {
    ActivityHelper.runAndClose(Producer<Unit> { block() })
}
