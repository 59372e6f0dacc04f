package com.lorsaza.gphone.playbilling;

import unnamed.BillingSession;
import unnamed.BillingUtils;
import unnamed.ObjectHolder;
import unnamed.PurchaseWrapper;

/**
 * Consumes a purchase once the client is connected; every path ends in exactly one checkPurchase
 * call, except a null client, which gives none.
 */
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
    public final void onResult(com.android.billingclient.api.rb billingResult) {
        if (BillingUtils.isOk(billingResult)) {
            BillingSession billingSession = manager.billingClient;
            if (billingSession == null)
                return;
            try {
                String str = purchaseToken;
                ObjectHolder localObjectHolder = new ObjectHolder();
                localObjectHolder.value = str;
                billingSession.consumeAsync(localObjectHolder, new Object() {
                    public final void onResult(com.android.billingclient.api.rb billingResult) {
                        // Operation code 4 marks the result as CONSUME_ORDER in the log.
                        manager.logBillingResult(billingResult, 4);
                        callback.checkPurchase(billingResult, purchase);
                    }
                });
                return;
            } catch (Throwable th) {
                // A throwing consume call is reported as code 6 and still reaches the checker.
                com.android.billingclient.api.rb errorResult = manager.createErrorResult(th);
                manager.logBillingResult(errorResult, 4);
                callback.checkPurchase(errorResult, purchase);
                return;
            }
        }
        // If the connection failed, its result goes straight to the checker without trying to
        // consume.
        callback.checkPurchase(billingResult, purchase);
    }
}
