package unnamed

import kotlin.Int
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Waits until [condition] gives true, checking every 100 ms, for at most [timeoutSec] seconds.
 */
suspend fun awaitCompletion(condition: Producer<*>, timeoutSec: Int) {
	withTimeoutOrNull(timeoutSec * 1000L) {
		while (condition.invoke() != true) {
			delay(100)
		}
	}
}
