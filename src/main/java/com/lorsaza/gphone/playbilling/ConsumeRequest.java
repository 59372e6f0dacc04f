/*
 * Runs as a runWhenConnected task that consumes one purchase token and reports the outcome,
 * together with the purchase wrapper, to a PurchaseChecker. A failed connection result goes
 * straight to the checker. An OK result leads to consumeAsync, whose answer is logged as
 * CONSUME_ORDER before the checker sees it.
 */
package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;

import unnamed.BillingUtils;
import unnamed.PurchaseWrapper;

public final class ConsumeRequest implements BillingManager.ResultCallback {
    public final BillingManager manager;
    public final String purchaseToken;
    public final PurchaseChecker callback;
    public final PurchaseWrapper purchase;

    public ConsumeRequest(BillingManager manager, String purchaseToken, PurchaseChecker callback, PurchaseWrapper purchase) {
        this.manager = manager;
        this.purchaseToken = purchaseToken;
        this.callback = callback;
        this.purchase = purchase;
    }

    @Override // com.lorsaza.gphone.playbilling.BillingManager.ResultCallback
    public final void onResult(BillingResult billingResult) {
        if (BillingUtils.isOk(billingResult)) {
            BillingClient billingSession = manager.billingClient;
            // With no client the method returns without calling the checker.
            if (billingSession == null)
                return;
            try {
                String str = purchaseToken;
                ConsumeParams localObjectHolder = ConsumeParams.newBuilder().setPurchaseToken(str).build();
                billingSession.consumeAsync(localObjectHolder, new ConsumeResponseListener() {
                    @Override
                    public final void onConsumeResponse(BillingResult billingResult, String token) {
                        manager.logBillingResult(billingResult, 4);
                        callback.checkPurchase(billingResult, purchase);
                    }
                });
                return;
            } catch (Throwable th) {
                // If building the params or starting the consume throws, the checker instead gets
                // a code 6 result with the exception text, logged under the same operation.
                BillingResult errorResult = manager.createErrorResult(th);
                manager.logBillingResult(errorResult, 4);
                callback.checkPurchase(errorResult, purchase);
                return;
            }
        }
        // Reached only with a connection result that is not OK.
        callback.checkPurchase(billingResult, purchase);
    }
}
