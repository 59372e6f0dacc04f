/*
 * Gathers product details across several queries that run one after another. Each instance waits
 * for one answer and appends its details to the shared results list. When pendingQueue is empty it
 * reports all of them with an OK result. Otherwise it pops the next type and id list and queues a
 * fresh fetcher, feeding a new collector that shares the same list and queue.
 */
package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.ProductDetails;

import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.BillingUtils;

public final class ProductListCollector implements BillingManager.ProductDetailsCallback {

    public final BillingManager manager;
    public final ArrayList<ProductDetails> results;
    public final LinkedList<Object> pendingQueue;
    public final BillingManager.ProductDetailsCallback callback;

    public ProductListCollector(BillingManager manager, ArrayList<ProductDetails> results,
                                LinkedList<Object> pendingQueue, BillingManager.ProductDetailsCallback callback) {
        this.manager = manager;
        this.results = results;
        this.pendingQueue = pendingQueue;
        this.callback = callback;
    }

    @Override
    public final void onProductDetailsResult(BillingResult result, List<ProductDetails> details) {
        // A failure at any step ends the chain with a null list, so details gathered so far are
        // not delivered.
        if (!BillingUtils.isOk(result)) {
            callback.onProductDetailsResult(result, null);
            return;
        }
        if (details != null) {
            results.addAll(details);
        }
        if (pendingQueue.isEmpty()) {
            callback.onProductDetailsResult(manager.createOkResult(), results);
            return;
        }
        // The queue must alternate a String type and a List of ids; anything else fails these
        // casts.
        String type = (String)pendingQueue.remove(0);
        List<String> ids = (List<String>)pendingQueue.remove(0);
        ProductListCollector next = new ProductListCollector(manager, results, pendingQueue, callback);
        manager.runWhenConnected(new ProductDetailsFetcher(manager, ids, type, next));
    }
}
