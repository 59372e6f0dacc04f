package com.lorsaza.gphone.playbilling;

import java.util.List;

import unnamed.PurchaseWrapper;

/**
 * Ignores the result and the purchase list and only signals completion to the dispatcher's
 * callback.
 */
public final class BillingCallbackForwarder implements BillingManager.PurchasesCallback {
    public final BillingResultDispatcher resultDispatcher;

    /**
     * The billing result is accepted but not stored.
     */
    public BillingCallbackForwarder(BillingResultDispatcher resultDispatcher, com.android.billingclient.api.rb billingResult) {
        this.resultDispatcher = resultDispatcher;
    }

    @Override // com.lorsaza.gphone.playbilling.BillingManager.PurchasesCallback
    public final void onPurchasesResult(com.android.billingclient.api.rb billingResult, List<PurchaseWrapper> purchases) {
        resultDispatcher.callback.onComplete();
    }
}
