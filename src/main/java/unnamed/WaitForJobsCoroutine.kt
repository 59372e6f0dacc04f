package unnamed

internal class WaitForJobsCoroutine(private val store: JsonFileStore) {
    suspend fun run() {
        // Suspends until the store's tracked jobs have all finished.
        JobCounter.awaitAllDone(store)
    }
}
