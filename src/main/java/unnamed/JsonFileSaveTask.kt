package unnamed

import kotlin.Unit
import kotlinx.coroutines.CoroutineScope

/**
 * Saves the text to the store in the background; JobCounter counts it so that loads wait for it.
 * Saves of one file may run in any order, so only the newest one asked for is written.
 */
class JsonFileSaveTask(private val data: String, private val store: JsonFileStore) : suspend (CoroutineScope) -> Unit {
    private val path = store.scratchFile.file.path
    private val seq = synchronized(LATEST) { (LATEST.getOrDefault(path, 0L) + 1).also { LATEST[path] = it } }

    override suspend fun invoke(scope: CoroutineScope) {
        JobCounter.acquire(store)
        try {
            synchronized(LATEST) { if (LATEST[path] == seq) store.saveSync(data) }
        } finally {
            JobCounter.release(store)
        }
    }

    private companion object {
        /** File path to the number of the newest save asked for it. */
        val LATEST = HashMap<String, Long>()
    }
}
