/*
 * Runs a fixed billing report: it passes the shared BillingResult constant to BillingSession.query
 * with code 4 and an async-timeout tag, then gives the same result object to the stored listener.
 */
package unnamed;

import com.lorsaza.gphone.playbilling.BillingClientHelper.ResultListener;
import com.google.android.gms.internal.play_billing.zzie;

// Hands the async-timeout billing result to the listener.
public final class  BillingQueryRunnable implements Runnable {
    public final ResultListener callback;
    public final BillingSession billing;

    public BillingQueryRunnable(BillingSession billingSession, ResultListener callback0, ObjectHolder objectHolder) {
        this.billing = billingSession;
        this.callback = callback0;
    }

    @Override
    public final void run() {
        com.android.billingclient.api.BillingResult billingResult = com.android.billingclient.api.cuz.鐱;
        billing.query(4, billingResult, zzie.EXECUTE_ASYNC_TIMEOUT);
        // The listener is called only after query returns, so the session has handled the result
        // first.
        callback.onResult(billingResult);
    }
}
