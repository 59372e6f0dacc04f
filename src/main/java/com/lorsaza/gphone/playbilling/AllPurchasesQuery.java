/*
 * Refreshes the product-details cache once a purchases query finishes. A failed purchases result
 * goes straight to listener. On success it queues the in-app id list, then the subscription id
 * list, and starts a chain of ProductDetailsFetcher and ProductListCollector steps. These query
 * each type in turn once the connection is ready. The combined details then replace the contents
 * of cache.productMap, and listener receives the final result whether or not it succeeded.
 */
package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.ProductDetails;

import com.lorsaza.gphone.ap.wnd.PurchaseUpdateHandler;
import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.BillingUtils;
import unnamed.PurchaseWrapper;

public final class AllPurchasesQuery implements BillingManager.PurchasesCallback {

    public final PlayBillingHelper cache;
    public final ArrayList<String> inAppIds;
    public final ArrayList<String> subIds;
    public final PurchaseUpdateHandler listener;

    public AllPurchasesQuery(PlayBillingHelper cache, ArrayList<String> inAppIds,
                             ArrayList<String> subIds, PurchaseUpdateHandler listener) {
        this.cache = cache;
        this.inAppIds = inAppIds;
        this.subIds = subIds;
        this.listener = listener;
    }

    @Override
    public final void onPurchasesResult(BillingResult result, List<PurchaseWrapper> purchases) {
        if (!BillingUtils.isOk(result)) {
            listener.onBillingResult(result);
            return;
        }
        BillingManager manager = cache.manager;
        // Runs once, at the end of the chain. On success with a list it marks cache.loaded and
        // rebuilds productMap while holding that map's lock, so readers never see it half filled;
        // on failure the map keeps its old contents.
        BillingManager.ProductDetailsCallback productCallback =
                new BillingManager.ProductDetailsCallback() {
                    @Override
                    public final void onProductDetailsResult(BillingResult res, List<ProductDetails> details) {
                        if (BillingUtils.isOk(res)) {
                            if (details != null) {
                                synchronized (cache.productMap) {
                                    cache.loaded = true;
                                    cache.productMap.clear();
                                    for (ProductDetails info : details) {
                                        cache.productMap.set(info.getProductId(), info);
                                    }
                                }
                            }
                        }
                        listener.onBillingResult(res);
                    }
                };
        // queue of (product type, product ids) pairs, queried one after another
        LinkedList<Object> queue = new LinkedList<>();
        queue.add("inapp");
        queue.add(inAppIds);
        queue.add("subs");
        queue.add(subIds);
        ArrayList<ProductDetails> results = new ArrayList<>();
        // The first pair is taken here, so the queue handed to the collector holds only the subs
        // pair; the collector pops that pair after the in-app answer arrives.
        String type = (String) queue.remove(0);
        List<String> ids = (List<String>) queue.remove(0);
        ProductListCollector collector = new ProductListCollector(manager, results, queue, productCallback);
        manager.runWhenConnected(new ProductDetailsFetcher(manager, ids, type, collector));
    }
}
