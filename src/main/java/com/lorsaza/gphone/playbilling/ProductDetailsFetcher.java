package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.BillingSession;
import unnamed.BillingUtils;
import unnamed.ProductQuery;

/**
 * Looks up product details for one product type and a list of ids once the billing connection is
 * ready.
 */
public final class ProductDetailsFetcher implements BillingManager.ResultCallback {

    public final BillingManager manager;
    public final List<String> productIds;
    public final String productType;
    public final BillingManager.ProductDetailsCallback callback;

    public ProductDetailsFetcher(BillingManager manager, List<String> productIds, String productType, BillingManager.ProductDetailsCallback callback) {
        this.manager = manager;
        this.productIds = productIds;
        this.productType = productType;
        this.callback = callback;
    }

    @Override
    public final void onResult(BillingResult result) {
        BillingSession client = manager.billingClient;
        // A failed connection result is passed straight to the callback with null details, so the
        // callback must accept null.
        if (!BillingUtils.isOk(result)) {
            callback.onProductDetailsResult(result, null);
            return;
        }
        // With no client the method returns silently and the callback is never called, so callers
        // waiting on it will hang.
        if (client != null) {
            try {
                ArrayList<ProductQuery.Item> products = new ArrayList<>();
                for (String id : productIds) {
                    ProductQuery.Item.Builder itemBuilder = new ProductQuery.Item.Builder();
                    itemBuilder.productId = id;
                    itemBuilder.productType = productType;
                    products.add(itemBuilder.build());
                }
                ProductQuery.Builder queryBuilder = new ProductQuery.Builder();
                queryBuilder.setProducts(products);
                // Guards the builder's own rule that the product list must be set; an empty
                // productIds list still passes this check.
                if (queryBuilder.products == null) {
                    throw new IllegalArgumentException("Product list must be set to a non empty list.");
                }
                client.queryProductDetails(
                        new ProductQuery(queryBuilder),
                        new BillingManager.ManualProductQueryListener(
                                manager, 10, new BillingManager.ProductDetailsParser(manager, products, callback)));
            } catch (Throwable e) {
                BillingResult errorResult = manager.createErrorResult(e);
                manager.logBillingResult(errorResult, 5);
                callback.onProductDetailsResult(errorResult, null);
            }
        }
    }
}
