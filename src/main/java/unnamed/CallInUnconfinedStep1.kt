/*
 * A suspend step that CancellationInUnconfinedCoroutine runs after start and Step1 succeed.
 */
package unnamed

import unnamed.ApiCallbacks.ApiCallback
import kotlin.Unit

class CallInUnconfinedStep1(private val callback: ApiCallback): suspend () -> Unit {
    override suspend fun invoke() {
    }
}
