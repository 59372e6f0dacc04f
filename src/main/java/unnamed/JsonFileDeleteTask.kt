package unnamed

import kotlin.Unit
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes the store's files in the background; JobCounter counts it so that loads wait for it.
 */
class JsonFileDeleteTask(private val store: JsonFileStore) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        JobCounter.acquire(store)
        try {
            store.close()
        } finally {
            JobCounter.release(store)
        }
    }
}
