/*
 * Queries Play product details for one product type once a connection attempt has completed, and
 * delivers the outcome to callback. Every id in productIds becomes one
 * QueryProductDetailsParams.Product with the same productType. The whole list goes out in a single
 * queryProductDetailsAsync call, whose answer is handled by BillingManager's
 * ManualProductQueryListener wrapping a ProductDetailsParser.
 */
package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

import unnamed.BillingUtils;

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
        BillingClient client = manager.billingClient;
        // A failed connection is passed on with a null list, so a chain built on this callback
        // stops at the first failure.
        if (!BillingUtils.isOk(result)) {
            callback.onProductDetailsResult(result, null);
            return;
        }
        // With no billing client the method returns without calling callback.
        if (client != null) {
            try {
                ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
                for (String id : productIds) {
                    QueryProductDetailsParams.Product.Builder itemBuilder = QueryProductDetailsParams.Product.newBuilder();
                    itemBuilder.setProductId(id);
                    itemBuilder.setProductType(productType);
                    products.add(itemBuilder.build());
                }
                QueryProductDetailsParams.Builder queryBuilder = QueryProductDetailsParams.newBuilder();
                queryBuilder.setProductList(products);
                // build() refuses a product list that is not set.
                client.queryProductDetailsAsync(
                        queryBuilder.build(),
                        new BillingManager.ManualProductQueryListener(
                                manager, 10, new BillingManager.ProductDetailsParser(manager, products, callback)));
            } catch (Throwable e) {
                // Any exception while building the parameters or issuing the query becomes an
                // error result, logged with code 5 and sent to callback with a null list, so the
                // caller still receives an answer.
                BillingResult errorResult = manager.createErrorResult(e);
                manager.logBillingResult(errorResult, 5);
                callback.onProductDetailsResult(errorResult, null);
            }
        }
    }
}
