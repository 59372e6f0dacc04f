/*
 * Runs each suspend action while holding one mutex, so actions on the same runner never overlap.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MutexRunner {
    private val mutex = Mutex()

    suspend fun <T> run(action: suspend () -> T): T = mutex.withLock {
        action()
    }
}
