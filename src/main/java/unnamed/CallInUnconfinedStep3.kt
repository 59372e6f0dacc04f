package unnamed

import unnamed.ApiCallbacks.ApiCallback
import kotlin.Unit

class CallInUnconfinedStep3(private val callback: ApiCallback, private val failedTask: Job<Void>, private val e: Exception): suspend () -> Unit {
    /**
     * Invoked on mainDispatcher when the call threw a non-cancellation exception.
     */
    override suspend fun invoke() {
    }
}
