/*
 * Error path for a billing service call. handleError sorts the throwable into timeout or other
 * exception and logs event 28 with the matching zzie code. It calls zzc.麜 with the
 * "BillingClientTesting" tag, then runs the stored fallback. The constructor only stores its four
 * arguments.
 */
package unnamed;

import androidx.core.util.Consumer;

import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzie;

import java.util.concurrent.TimeoutException;

public final class ServiceCallErrorHandler {

    public final int callId;

    public final BillingLogger logger;

    public final Runnable fallback;

    public final Consumer resultConsumer;

    public ServiceCallErrorHandler(BillingLogger billingClient, int i, Consumer consumer, Runnable runnable) {
        this.callId = i;
        this.resultConsumer = consumer;
        this.fallback = runnable;
        this.logger = billingClient;
    }

    public final void handleError(Throwable th) {
        // Only TimeoutException gets the timeout code; every other throwable, including other
        // timeout-like types, is logged as a service call exception.
        if (th instanceof TimeoutException) {
            this.logger.logEvent(28, com.android.billingclient.api.cuz.鱎, zzie.BILLING_OVERRIDE_SERVICE_CALL_TIMEOUT);
            zzc.麜("BillingClientTesting");
        } else {
            this.logger.logEvent(28, com.android.billingclient.api.cuz.鱎, zzie.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION);
            zzc.麜("BillingClientTesting");
        }
        // The fallback runs on both branches after logging, so callers always get it whatever the
        // error kind.
        this.fallback.run();
    }
}
