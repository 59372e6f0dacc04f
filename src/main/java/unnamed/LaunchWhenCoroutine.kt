package unnamed

import kotlin.Unit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.CoroutineScope

class LaunchWhenCoroutine(private val targetState: Lifecycle.State, private val owner: LifecycleOwner, private val block: suspend CoroutineScope.() -> kotlin.Unit) {
    suspend fun CoroutineScope.launchWhen() {
        // Waits until the owner's lifecycle reaches the target state, then runs the block
        if (owner.lifecycle.currentState < targetState) {
            // The empty body only waits; block runs afterwards, outside the state guarantee.
            owner.lifecycle.withStateAtLeast(targetState) {}
        }
        block()
    }
}
