/*
 * Waits until the fragment's lifecycle reaches at least RESUMED, then, if the scope is still
 * active, advances displayStep and calls displayIfReady.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

private suspend fun ShowcaseFragment.goNextStep() = coroutineScope {
    lifecycleRegistry.withStateAtLeast(Lifecycle.State.RESUMED) {
        if (isActive) {
            displayStep++
            displayIfReady()
        }
    }
}
