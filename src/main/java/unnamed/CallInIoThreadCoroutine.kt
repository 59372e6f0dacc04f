package unnamed

import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

suspend fun callInIoThread(source: BoltsTasksHelper.ApiCallback) {
    try {
        source.autoRun()
        // the success, cancel and error steps switch to the main dispatcher but do no work of their own
        withContext(CoroutineDispatchers.mainDispatcher) {
        }
    } catch (ex: CancellationException) {
        withContext(CoroutineDispatchers.mainDispatcher) {
        }
    } catch (ex: Exception) {
        axq.曫<Void>(ex)
        withContext(CoroutineDispatchers.mainDispatcher) {
        }
    } finally {
        withContext(CoroutineDispatchers.mainDispatcher) {
            source.onFinished()
        }
    }
}
