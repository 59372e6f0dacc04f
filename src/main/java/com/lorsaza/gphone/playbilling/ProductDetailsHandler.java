/*
 * Picks the details of one product out of a details query and starts the purchase flow for it. A
 * failed query, or a list without productId, is dispatched as an error with no purchases. A match
 * is cached in productDetailsMap, and its product type in skuLookup. A PurchaseFlowLauncher is
 * then queued to run when the connection is ready.
 */
package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.ProductDetails;

import com.lorsaza.gphone.ap.wnd.LicWnd;
import com.android.billingclient.api.BillingResult;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.BillingUtils;

public final class ProductDetailsHandler implements BillingManager.ProductDetailsCallback {

    public final BillingManager manager;
    public final LicWnd wnd;
    public final String productId;

    public ProductDetailsHandler(BillingManager manager, String productId, LicWnd wnd) {
        this.manager = manager;
        this.productId = productId;
        this.wnd = wnd;
    }

    @Override
    public final void onProductDetailsResult(BillingResult result, List<ProductDetails> details) {
        if (!BillingUtils.isOk(result)) {
            manager.resultCallback.dispatchResult(result, null);
            return;
        }
        ProductDetails found = null;
        // Linear search, in which the first entry whose id equals productId wins.
        for (ProductDetails info : details) {
            if (info.getProductId().equals(productId)) {
                found = info;
                break;
            }
        }
        if (found == null) {
            // A missing product becomes response code 4, logged with code 2.
            BillingResult errorResult = BillingUtils.buildBillingResult(
                    4, manager.context,
                    "no prod details for ".concat(productId));
            manager.logBillingResult(errorResult, 2);
            manager.resultCallback.dispatchResult(errorResult, null);
            return;
        }
        manager.productDetailsMap.set(productId, found);
        manager.skuLookup.set(productId, found.getProductType());
        // A WeakReference keeps the queued launcher from holding the window reachable; if the
        // window is gone by then, the launcher reports an "activity is null" error.
        WeakReference weakWnd = new WeakReference<>(wnd);
        PurchaseFlowLauncher flowLauncher = new PurchaseFlowLauncher(manager, weakWnd, productId, found);
        manager.runWhenConnected(flowLauncher);
    }
}
