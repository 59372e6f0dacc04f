/*
 * Final step, run from finally, which tells the callback the call has completed.
 */
package unnamed

import unnamed.ApiCallbacks.ApiCallback
import kotlin.Unit

class CallInUnconfinedStep4(private val callback: ApiCallback): suspend () -> Unit {
    override suspend fun invoke() {
        callback.complete()
    }
}
