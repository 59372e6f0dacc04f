/*
 * Runnable that ends a pending billing setup. It sets the client's connection state to 0, logs the
 * request's operation with a fixed BillingResult under EXECUTE_ASYNC_TIMEOUT, then delivers that
 * same result to the request.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzie;

public final class DeferredTaskRunnable implements Runnable {
    public final PendingBillingSetup request;

    public DeferredTaskRunnable(PendingBillingSetup request) {
        this.request = request;
    }

    // reports a timed-out asynchronous billing call
    @Override
    public final void run() {
        PendingBillingSetup request = this.request;
        BillingClientCore client = request.client;
        client.setConnectionState(0);
        com.android.billingclient.api.BillingResult result = com.android.billingclient.api.cuz.鐱;
        client.logFailure(request.operation, result, zzie.EXECUTE_ASYNC_TIMEOUT);
        request.deliverResult(result);
    }
}
