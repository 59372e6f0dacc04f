/*
 * A suspend step run on a non-cancellation failure, holding the exception and its failed Task2.
 */
package unnamed

import unnamed.ApiCallbacks.ApiCallback
import kotlin.Unit

class CallInUnconfinedStep3(private val callback: ApiCallback, private val failedTask: Task2<Void>, private val e: Exception): suspend () -> Unit {
    override suspend fun invoke() {
    }
}
