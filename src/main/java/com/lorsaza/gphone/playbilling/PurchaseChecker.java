/*
 * Checks one purchase result. A failure goes straight to listener, while success first refreshes
 * the cached purchases through cache.queryPurchases and only then reports the original result and
 * purchase.
 */
package com.lorsaza.gphone.playbilling;

import com.lorsaza.gphone.ap.wnd.PurchaseResultCallback;
import com.android.billingclient.api.BillingResult;

import java.util.List;

import unnamed.BillingUtils;
import unnamed.PurchaseWrapper;

public final class PurchaseChecker {

    public final PlayBillingHelper cache;
    public final PurchaseResultCallback listener;

    public PurchaseChecker(PlayBillingHelper cache, PurchaseResultCallback listener) {
        this.cache = cache;
        this.listener = listener;
    }

    public final void checkPurchase(BillingResult result, PurchaseWrapper purchase) {
        if (!BillingUtils.isOk(result)) {
            listener.onPurchaseResult(result, purchase);
            return;
        }
        BillingManager.PurchasesCallback callback =
                new BillingManager.PurchasesCallback() {
                    @Override
                    public final void onPurchasesResult(BillingResult r, List<PurchaseWrapper> p) {
                        // The refresh's own result and list are ignored, so listener sees the
                        // result and purchase that were given to checkPurchase.
                        listener.onPurchaseResult(result, purchase);
                    }
                };
        cache.queryPurchases(callback);
    }
}
