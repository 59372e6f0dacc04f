package unnamed

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

suspend fun callInIoThread(source: ApiCallbacks.ApiCallback) {
    try {
        source.start()
        // the success, cancel and error steps switch to the main dispatcher but do no work of their own
        withContext(CoroutineDispatchers.mainDispatcher) {
        }
    } catch (ex: CancellationException) {
        withContext(CoroutineDispatchers.mainDispatcher) {
        }
    } catch (ex: Exception) {
        Task2.forException<Void>(ex)
        withContext(CoroutineDispatchers.mainDispatcher) {
        }
    } finally {
        withContext(NonCancellable + CoroutineDispatchers.mainDispatcher) {
            source.complete()
        }
    }
}
