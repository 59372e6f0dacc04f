/*
 * Waits until the fragment is resumed, then, if still active, advances displayStep and redisplays
 * through ShowcaseFragment.displayIfReady.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

internal suspend fun ShowcaseFragment.goNextStep() = coroutineScope {
    lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
        if (isActive) {
            displayStep++
            ShowcaseFragment.displayIfReady(this@goNextStep)
        }
    }
}
