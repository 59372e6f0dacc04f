/*
 * Keeps the helper's purchaseMap in step with each purchases result, then passes that result on
 * unchanged. On success with a non-null list it marks cache.initialized and rebuilds the map under
 * its lock, keyed by each purchase's getPurchaseDataOrNil(). Failures and null lists leave the map
 * as it was.
 */
package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingResult;

import java.util.List;

import unnamed.BillingUtils;
import unnamed.PurchaseWrapper;

public final class PurchaseListCache implements BillingManager.PurchasesCallback {

    public final PlayBillingHelper cache;
    public final BillingManager.PurchasesCallback callback;

    public PurchaseListCache(PlayBillingHelper cache, BillingManager.PurchasesCallback callback) {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public final void onPurchasesResult(BillingResult result, List<PurchaseWrapper> purchases) {
        if (BillingUtils.isOk(result)) {
            if (purchases != null) {
                synchronized (cache.purchaseMap) {
                    cache.initialized = true;
                    cache.purchaseMap.clear();
                    for (PurchaseWrapper purchase : purchases) {
                        cache.purchaseMap.set(purchase.getPurchaseDataOrNil(), purchase);
                    }
                }
            }
        }
        // callback runs in every case, failures included.
        callback.onPurchasesResult(result, purchases);
    }
}
