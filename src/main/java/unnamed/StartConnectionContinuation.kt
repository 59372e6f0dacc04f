/*
 * Starts the billing connection after a delay and relays setup results to a listener on the
 * main-now context.
 */
package unnamed

import com.android.billingclient.api.BillingResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun BillingManagerEx.StartConnection(
    delayMillis: Long,
    connection: BillingConnection,
    listener: BillingClientListener
) = IoDispatchers.launch {
    delay(delayMillis)
    // The try covers only the connect call, so cancellation during the delay skips the handlers
    // below and leaves connectionStartTime unchanged.
    try {
        withContext(CoroutineContexts.defaultContext) {
            connection.startConnection(BillingSetupListener(listener))
        }
    } catch (e: CancellationException) {
        onStartConnectionCancelled()
    } catch (e: Throwable) {
        billingManager.isConnecting = false
        billingManager.isServiceConnected = false
        val result = billingManager.createErrorResult(e)
        billingManager.reportBillingResult(result, 1)
        if (DebugLog.isEnabled()) {
            DebugLog.Holder.get().log("IAB: start connection error, $e")
        }
        billingManager.notifySetupFinished(result)
    } finally {
        billingManager.connectionStartTime = 0L
    }
}

class BillingSetupListener(
    private val listener: BillingClientListener
) : BillingListener {
    /**
     * Each callback returns at once, and the listener call runs in a new coroutine on the main-now
     * context.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        IoDispatchers.launch(CoroutineContexts.mainNowContext) {
            listener.onPurchaseResult(billingResult)
        }
    }

    override fun onBillingServiceDisconnected() {
        IoDispatchers.launch(CoroutineContexts.mainNowContext) {
            listener.onBillingDisconnected()
        }
    }
}
