/*
 * Polls a condition on the main context every intervalMillis until it returns true or the timeout
 * expires, and runs the action only when the timeout expires first.
 */
package unnamed

import kotlin.Unit

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay

internal class AwaitUntilTrueCoroutine(
    private val timeoutMillis: Long,
    private val intervalMillis: Long,
    private val condition: Producer<Boolean>,
    private val action: Producer<Unit>,
) {
    suspend fun run() {
        try {
            // A negative timeout becomes Long.MAX_VALUE, so polling continues until the condition
            // holds or the scope stops.
            awaitWithTimeout(if (timeoutMillis < 0) Long.MAX_VALUE else timeoutMillis) {
                while (isScopeActive(this)) {
                    if (executeWithContext(mainNowContext) { condition() }) {
                        break;
                    }

                    delay(intervalMillis)
                }
            }
        } catch (e: TimeoutCancellationException) {
            // Skipped whenever the condition turned true in time.
            executeWithContext(mainNowContext) { action() }
        }
    }
}
