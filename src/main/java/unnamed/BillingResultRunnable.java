/*
 * Delivers a billing result to the purchases-updated listener that a BillingSession's broadcast
 * receiver holds, with a null purchase list; if no listener is set, nothing is delivered.
 */
package unnamed;

import android.util.Log;

import com.lorsaza.gphone.playbilling.BillingManager;
import com.google.android.gms.internal.play_billing.zzc;

public final class BillingResultRunnable implements Runnable {
    public final BillingSession holder;
    public final com.android.billingclient.api.BillingResult result;

    public BillingResultRunnable(BillingSession holder, com.android.billingclient.api.BillingResult result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public final void run() {
        BillingSession billingSession = this.holder;
        com.android.billingclient.api.BillingResult billingResult = this.result;
        // The listener is read when run() executes, not at construction, so a listener set after
        // this runnable was created still receives the result.
        if (billingSession.broadcastReceiver.purchasesUpdatedListener != null) {
            ((BillingManager) billingSession.broadcastReceiver.purchasesUpdatedListener).onPurchasesUpdated(billingResult, null);
            return;
        }
        int ignored = zzc.蠲;
        Log.isLoggable("BillingClient", 5);
    }
}
