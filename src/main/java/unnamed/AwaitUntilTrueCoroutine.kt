package unnamed

import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withContext
import kotlin.Unit

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay

internal class AwaitUntilTrue(
    private val timeoutMillis: Long,
    private val intervalMillis: Long,
    private val condition: Producer<Boolean>,
    private val action: Producer<Unit>,
) {
    suspend fun run() {
        try {
            // A negative timeout means wait indefinitely.
            withTimeout(if (timeoutMillis < 0) Long.MAX_VALUE else timeoutMillis) {
                while (isActive) {
                    // The condition is checked on the main context between delays; the action runs
                    // there too, only when the timeout expires first.
                    if (withContext(CoroutineContexts.mainNowContext) { condition() }) {
                        break;
                    }

                    delay(intervalMillis)
                }
            }
        } catch (e: TimeoutCancellationException) {
            withContext(CoroutineContexts.mainNowContext) { action() }
        }
    }
}
