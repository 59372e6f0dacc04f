package unnamed

import unnamed.BoltsTasksCoroutine.ApiCallback

class CallInUnconfinedStep2(private val callback: ApiCallback): suspend () -> Unit {
    /**
     * Invoked on mainDispatcher when the call was cancelled.
     */
    override suspend fun invoke() {
    }
}
