package unnamed

import kotlin.Unit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.CoroutineScope

internal class WhenStateAtLeastCoroutine(
    private val activity: MenuActivity,
    private val block: suspend CoroutineScope.() -> Unit,
) {
    suspend fun run(scope: CoroutineScope) {
        val lifecycle: Lifecycle = activity.lifecycle
        // Suspends until the lifecycle reaches RESUMED, then runs the block in the given scope.
        lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {}
        // The block runs in the caller's scope after the wait returns, so it is not held to
        // RESUMED and keeps running if the state drops.
        scope.block()
    }
}
