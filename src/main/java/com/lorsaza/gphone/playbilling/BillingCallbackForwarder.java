/*
 * A purchases callback that ignores both the result and the purchase list it receives and only
 * asks the dispatcher's license refresher to refresh the license; the BillingResult passed to the
 * constructor is not stored.
 */
package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingResult;

import java.util.List;

import unnamed.PurchaseWrapper;

public final class BillingCallbackForwarder implements BillingManager.PurchasesCallback {
    public final BillingResultDispatcher resultDispatcher;

    public BillingCallbackForwarder(BillingResultDispatcher resultDispatcher, BillingResult billingResult) {
        this.resultDispatcher = resultDispatcher;
    }

    @Override // com.lorsaza.gphone.playbilling.BillingManager.PurchasesCallback
    public final void onPurchasesResult(BillingResult billingResult, List<PurchaseWrapper> purchases) {
        resultDispatcher.callback.refreshLicense();
    }
}
