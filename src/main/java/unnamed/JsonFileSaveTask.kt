package unnamed

import kotlin.Unit
import kotlinx.coroutines.CoroutineScope

/**
 * Saves the text to the store in the background; JobCounter counts it so that loads wait for it.
 */
class JsonFileSaveTask(private val data: String, private val store: JsonFileStore) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        JobCounter.acquire(store)
        try {
            store.saveSync(data)
        } finally {
            JobCounter.release(store)
        }
    }
}
