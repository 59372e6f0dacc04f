package unnamed

import kotlin.Unit

import android.content.BroadcastReceiver
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Finishes pendingResult after block ends, whether it returns, throws, or is cancelled.
 */
fun goAsync(name: String, pendingResult: BroadcastReceiver.PendingResult?, block: suspend CoroutineScope.() -> Unit) {
    val coroutineScope: CoroutineScope = GlobalScope
    coroutineScope.launch {
        try {
            try {
                block()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine ends as cancelled; the outer finally
                // still finishes the result.
                throw e
            } catch (e: Throwable) {
                // Failures of the block are dropped; the pending result is still finished
            } finally {
                // Only a non-global scope is cancelled; GlobalScope cannot be cancelled.
                if (coroutineScope != GlobalScope) {
                    coroutineScope.cancel()
                }
            }
        } finally {
            if (null != pendingResult) {
                try {
                    pendingResult.finish()
                } catch (e: Throwable) {
                    // Failures from finish() are reported except on Vivo devices.
                    if (!DeviceChecks.isVivo()) {
                        BaseApp.AppAccess.reportException(StringBuilder().apply {
                            append("PendingResult.finish() error for BroadcastReceiver, ")
                            append(name)
                        }.toString(), e)
                    }
                }
            }
        }
    }
}
