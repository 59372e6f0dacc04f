package com.lorsaza.gphone.playbilling;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.BillingSession;
import unnamed.BillingUtils;
import unnamed.ProductInfo;
import unnamed.PurchaseFlowParams;

/**
 * Builds purchase-flow parameters for one product and launches it on the activity, if that
 * activity is still alive.
 */
public final class PurchaseFlowLauncher implements BillingManager.ResultCallback {

    public final BillingManager manager;
    public final WeakReference activityRef;
    public final ProductInfo details;

    public PurchaseFlowLauncher(BillingManager manager, WeakReference activityRef,
                                String productId, ProductInfo details) {
        this.manager = manager;
        this.activityRef = activityRef;
        this.details = details;
    }

    @Override
    public final void onResult(BillingResult result) {
        ProductInfo info = details;
        Context context = manager.context;
        BillingSession client = manager.billingClient;
        BillingResultDispatcher dispatcher = manager.resultCallback;
        if (!BillingUtils.isOk(result)) {
            dispatcher.dispatchResult(result, null);
            return;
        }
        // A null client returns without dispatching any result, and the purchasing flag is left
        // unchanged.
        if (client == null) {
            return;
        }
        Activity activity = (Activity) activityRef.get();
        if (activity == null) {
            BillingResult errorResult = BillingUtils.buildBillingResult(
                    1, context, "activity is null");
            manager.logBillingResult(errorResult, 9);
            dispatcher.dispatchResult(errorResult, null);
            return;
        }
        // manager.purchasing allows only one flow at a time; a second request fails with code 6.
        if (manager.purchasing) {
            BillingResult errorResult = BillingUtils.buildBillingResult(
                    6,
                    context, "purchase flow already running");
            manager.logBillingResult(errorResult, 9);
            dispatcher.dispatchResult(errorResult, null);
            return;
        }
        // The flag is set before launching and is cleared here only when launching throws; on
        // success it stays set until some other code clears it.
        manager.purchasing = true;
        try {
            ArrayList<PurchaseFlowParams.ProductParams> productList = new ArrayList<>();
            ArrayList offers = info.subscriptionOffers;
            // For products with subscription offers, any selected offer token is overwritten by
            // the preferred offer's token, which must not be empty.
            if (offers != null && !offers.isEmpty()) {
                PurchaseFlowParams.ProductParams.Builder productBuilder = new PurchaseFlowParams.ProductParams.Builder();
                productBuilder.productInfo = info;
                if (info.getSelectedOfferDetails() != null) {
                    String selectedToken = info.getSelectedOfferDetails().offerToken;
                    if (selectedToken != null) {
                        productBuilder.offerToken = selectedToken;
                    }
                }
                String offerToken = BillingUtils.findPreferredOffer(offers).offerToken;
                if (TextUtils.isEmpty(offerToken)) {
                    // A throw here is caught below, which clears the purchasing flag and
                    // dispatches the error.
                    throw new IllegalArgumentException("offerToken can not be empty");
                }
                productBuilder.offerToken = offerToken;
                if (productBuilder.productInfo == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                productList.add(new PurchaseFlowParams.ProductParams(productBuilder));
            } else {
                PurchaseFlowParams.ProductParams.Builder builder = new PurchaseFlowParams.ProductParams.Builder();
                builder.productInfo = info;
                if (info.getSelectedOfferDetails() != null) {
                    String selectedToken = info.getSelectedOfferDetails().offerToken;
                    if (selectedToken != null) {
                        builder.offerToken = selectedToken;
                    }
                }
                if (builder.productInfo == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                productList.add(new PurchaseFlowParams.ProductParams(builder));
            }
            PurchaseFlowParams.Builder flowBuilder = new PurchaseFlowParams.Builder();
            PurchaseFlowParams.UpdateParams.Builder updateBuilder = new PurchaseFlowParams.UpdateParams.Builder();
            // Update params are always enabled and attached to the flow.
            updateBuilder.enabled = true;
            flowBuilder.updateParams = updateBuilder;
            flowBuilder.productParamsList = new ArrayList<>(productList);
            client.launchBillingFlow(activity, flowBuilder.build());
        } catch (Throwable e) {
            manager.purchasing = false;
            BillingResult errorResult = manager.createErrorResult(e);
            manager.logBillingResult(errorResult, 9);
            dispatcher.dispatchResult(errorResult, null);
        }
    }
}
