/*
 * Suspends a producer until its channel is closed, then runs block exactly once before returning.
 */
package unnamed

import kotlin.Unit

import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine

public suspend fun ProducerScope<*>.awaitClose2(block: () -> Unit): Unit {
    check(kotlin.coroutines.coroutineContext[Job] === this) { "awaitClose() can only be invoked from the producer context" }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose { cont.resume(Unit) }
        }
    } catch (e: Throwable) {
        // On cancellation or failure, block still runs before the exception is rethrown.
        block()
        throw e
    }
    block()
}
