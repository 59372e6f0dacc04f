/*
 * Handles the result of an in-app purchase query. When the query succeeded and the client supports
 * subscriptions, it asks the manager to run a "subs" query as well. Purchases from both queries
 * are collected into one shared list, and each purchase's first product id is recorded in the
 * manager's skuLookup as "inapp" or "subs". The final callback receives either a freshly created
 * OK result or the failing result, together with the collected list.
 */
package unnamed;

import com.lorsaza.gphone.playbilling.BillingManager;
import com.lorsaza.gphone.playbilling.PurchaseCacheUpdater;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;
import java.util.List;

public final class BillingPurchaseCallback implements PurchaseUpdateListener {
    public final BillingManager manager;
    public final ArrayList purchases;
    public final PurchaseCacheUpdater callback;

    public BillingPurchaseCallback(BillingManager _manager, ArrayList _purchases,
                                   PurchaseCacheUpdater _callback) {
        manager = _manager;
        purchases = _purchases;
        callback = _callback;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result,
                                         List<Purchase> purchases) {
        // The client is read before the result is checked; a null client skips the subscription
        // query and reports OK with only the in-app purchases.
        BillingClient client = manager.billingClient;
        if (BillingUtils.isOk(result)) {
            if (!purchases.isEmpty()) {
                // The same list is appended to by the inner subscription listener, so in-app
                // purchases come first and subscription purchases follow.
                this.purchases.addAll(purchases);
                for (Purchase purchase : purchases) {
                    String sku = BillingUtils.getFirstProductId(purchase);
                    manager.skuLookup.set(sku, "inapp");
                }
            }

            if (null != client) {
                boolean ready;
                try {
                    // Subscriptions count as supported only with code 0; a throwing query is treated as not
                    // ready and the subscription query is skipped.
                    ready = client.isFeatureSupported("subscriptions").getResponseCode() == 0;
                } catch (Throwable e) {
                    BillingManager.logError(e);
                    ready = false;
                }
                if (ready) {
                    System.currentTimeMillis();
                    // The early return below keeps the outer OK callback from firing, so in this
                    // branch the final callback comes only from this inner listener.
                    manager.executeServiceRequest(client, new PurchaseUpdateListener() {
                        @Override
                        public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                            PurchaseCacheUpdater cb = callback;
                            ArrayList list = BillingPurchaseCallback.this.purchases;
                            BillingManager manager = BillingPurchaseCallback.this.manager;
                            if (BillingUtils.isOk(result)) {
                                if (!purchases.isEmpty()) {
                                    list.addAll(purchases);
                                    for (Purchase purchase : purchases) {
                                        String sku = BillingUtils.getFirstProductId(purchase);
                                        manager.skuLookup.set(sku, "subs");
                                    }
                                }
                                // On success, a new OK result from the manager is reported instead
                                // of the query's own result.
                                final BillingResult newResult = manager.createOkResult();
                                manager.logBillingResult(newResult, 6);
                                cb.onPurchasesUpdated(newResult, list);
                                return;
                            }
                            // When the subscription query fails, its result is reported, but the
                            // in-app purchases collected earlier are still passed along.
                            manager.logBillingResult(result, 6);
                            cb.onPurchasesUpdated(result, list);
                        }
                    }, "subs");
                    return;
                }
            }

            // Reached when the client is null or subscriptions are not supported.
            final BillingResult newResult = manager.createOkResult();
            manager.logBillingResult(newResult, 6);
            callback.onPurchasesUpdated(newResult, this.purchases);
        } else {
            // The in-app query failed, so nothing is added and the list is passed on as it is.
            manager.logBillingResult(result, 6);
            callback.onPurchasesUpdated(result, this.purchases);
        }
    }
}
