package unnamed

import kotlin.Unit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Kotlin form of LifecycleScopes.launchInLifecycle: runs block in the owner's scope once its
 * lifecycle has reached state (see LaunchWhenCoroutine).
 */
fun LifecycleOwner.launchInLifecycle(state: Lifecycle.State, block: suspend CoroutineScope.() -> kotlin.Unit): Job =
    lifecycleScope.launch {
        val scope = this
        with(LaunchWhenCoroutine(state, this@launchInLifecycle, block)) { scope.launchWhen() }
    }
