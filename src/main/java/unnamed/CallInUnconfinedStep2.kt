/*
 * A suspend step that CallInUnconfinedCoroutine runs when the call is cancelled.
 */
package unnamed

import unnamed.ApiCallbacks.ApiCallback
import kotlin.Unit

class CallInUnconfinedStep2(private val callback: ApiCallback): suspend () -> Unit {
    override suspend fun invoke() {
    }
}
