/*
 * Starts an in-app purchases query once the connection result arrives. A failed connection goes to
 * callback with a null list, and a null or not-ready client produces an error result logged with
 * code 6. Otherwise manager.executeServiceRequest runs with a BillingPurchaseCallback that holds
 * the empty purchases list and a PurchaseCacheUpdater bridge.
 */
package com.lorsaza.gphone.playbilling;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

import unnamed.BillingUtils;
import unnamed.BillingPurchaseCallback;

public final class PurchaseQuery implements BillingManager.ResultCallback {

    public final BillingManager manager;
    public final PurchaseListCache callback;

    public PurchaseQuery(BillingManager manager, PurchaseListCache callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onResult(BillingResult result) {
        if (!BillingUtils.isOk(result)) {
            callback.onPurchasesResult(result, null);
            return;
        }
        PurchaseCacheUpdater bridge = new PurchaseCacheUpdater(this);
        Context context = manager.context;
        ArrayList<Purchase> purchases = new ArrayList<>();
        BillingClient client = manager.billingClient;
        if (client == null) {
            // Response code 5 marks a missing client here, and code 2 below marks a client that is
            // not ready.
            BillingResult errorResult = BillingUtils.buildBillingResult(5, context, "billing client is null");
            manager.logBillingResult(errorResult, 6);
            // The error goes through the bridge rather than straight to callback, so it takes the
            // same route as a query answer.
            bridge.onPurchasesUpdated(errorResult, purchases);
            return;
        }
        if (!manager.isReady()) {
            BillingResult errorResult = BillingUtils.buildBillingResult(2, context, "billing client is not ready");
            manager.logBillingResult(errorResult, 6);
            bridge.onPurchasesUpdated(errorResult, purchases);
            return;
        }
        System.currentTimeMillis();
        manager.executeServiceRequest(client, new BillingPurchaseCallback(manager, purchases, bridge), "inapp");
    }
}
