/*
 * Turns a purchases-updated result into a single answer for the helper's pending
 * QueryPurchasesCallback, then clears that callback. On OK it first runs helper.queryPurchases
 * again and answers inside that query's callback with the original result and purchases. On
 * failure it answers at once with a null list.
 */
package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingResult;

import java.util.List;

import unnamed.LicenseRefresher;
import unnamed.BillingUtils;
import unnamed.PurchaseWrapper;

import com.lorsaza.gphone.ap.wnd.QueryPurchasesCallback;

public final class BillingResultDispatcher {
    public final PlayBillingHelper helper;
    /**
     * The license refresher; BillingCallbackForwarder calls it, while dispatchResult does not.
     */
    public final LicenseRefresher callback;

    public BillingResultDispatcher(PlayBillingHelper helper, LicenseRefresher callback) {
        this.helper = helper;
        this.callback = callback;
    }

    public final void dispatchResult(BillingResult billingResult, List<PurchaseWrapper> purchases) {
        if (BillingUtils.isOk(billingResult)) {
            helper.queryPurchases(new BillingManager.PurchasesCallback() {
                @Override // com.lorsaza.gphone.playbilling.BillingManager.PurchasesCallback
                public final void onPurchasesResult(BillingResult queryResult, List<PurchaseWrapper> queriedPurchases) {
                    QueryPurchasesCallback queryCallback = helper.pendingCallback;
                    if (queryCallback != null) {
                        // The second query's own result and list are not passed on; the answer
                        // uses the values given to dispatchResult.
                        queryCallback.onQueryPurchases(billingResult, purchases);
                        helper.pendingCallback = null;
                    }
                }
            });
        } else {
            QueryPurchasesCallback queryCallback = helper.pendingCallback;
            if (queryCallback != null) {
                queryCallback.onQueryPurchases(billingResult, null);
                helper.pendingCallback = null;
            }
        }
    }
}
