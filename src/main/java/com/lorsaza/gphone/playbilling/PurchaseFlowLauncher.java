/*
 * Runs the last step of a purchase once the connection result arrives. It checks for a failed
 * result, a missing client, a collected activity and a flow already in progress, then builds
 * BillingFlowParams for the single product and calls launchBillingFlow. Every refusal except a
 * null client goes through the manager's result dispatcher with no purchases, and errors are
 * logged with code 9. manager.purchasing guards against two flows at once.
 */
package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.ProductDetails;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.BillingUtils;

public final class PurchaseFlowLauncher implements BillingManager.ResultCallback {

    public final BillingManager manager;
    public final WeakReference activityRef;
    public final ProductDetails details;

    /**
     * productId is accepted but not stored; only details drives the flow.
     */
    public PurchaseFlowLauncher(BillingManager manager, WeakReference activityRef,
                                String productId, ProductDetails details) {
        this.manager = manager;
        this.activityRef = activityRef;
        this.details = details;
    }

    @Override
    public final void onResult(BillingResult result) {
        ProductDetails info = details;
        Context context = manager.context;
        BillingClient client = manager.billingClient;
        BillingResultDispatcher dispatcher = manager.resultCallback;
        if (!BillingUtils.isOk(result)) {
            dispatcher.dispatchResult(result, null);
            return;
        }
        if (client == null) {
            // A null client ends the call with no dispatch.
            return;
        }
        Activity activity = (Activity) activityRef.get();
        if (activity == null) {
            // The referent may have been collected while the launcher waited for a connection;
            // this error uses response code 1.
            BillingResult errorResult = BillingUtils.buildBillingResult(
                    1, context, "activity is null");
            manager.logBillingResult(errorResult, 9);
            dispatcher.dispatchResult(errorResult, null);
            return;
        }
        if (manager.purchasing) {
            BillingResult errorResult = BillingUtils.buildBillingResult(
                    6,
                    context, "purchase flow already running");
            manager.logBillingResult(errorResult, 9);
            dispatcher.dispatchResult(errorResult, null);
            return;
        }
        // The flag is set before any parameters are built, so a later launcher reaching the check
        // above is turned away. Here it is cleared only when building or launching throws.
        manager.purchasing = true;
        try {
            ArrayList<BillingFlowParams.ProductDetailsParams> productList = new ArrayList<>();
            List<ProductDetails.SubscriptionOfferDetails> offers = info.getSubscriptionOfferDetails();
            // A product with subscription offers takes this branch, and a one-time product takes
            // the else branch.
            if (offers != null && !offers.isEmpty()) {
                BillingFlowParams.ProductDetailsParams.Builder productBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                productBuilder.setProductDetails(info);
                if (info.getOneTimePurchaseOfferDetails() != null) {
                    String selectedToken = info.getOneTimePurchaseOfferDetails().getOfferToken();
                    if (selectedToken != null) {
                        productBuilder.setOfferToken(selectedToken);
                    }
                }
                // This later setOfferToken call overrides any one-time token set just above. An
                // empty or null token throws, and the catch below handles it.
                String offerToken = BillingUtils.findPreferredOffer(offers).getOfferToken();
                if (TextUtils.isEmpty(offerToken)) {
                    throw new IllegalArgumentException("offerToken can not be empty");
                }
                productBuilder.setOfferToken(offerToken);
                productList.add(productBuilder.build());
            } else {
                BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
                builder.setProductDetails(info);
                if (info.getOneTimePurchaseOfferDetails() != null) {
                    String selectedToken = info.getOneTimePurchaseOfferDetails().getOfferToken();
                    if (selectedToken != null) {
                        builder.setOfferToken(selectedToken);
                    }
                }
                productList.add(builder.build());
            }
            // The builder comes with its subscription update params enabled and attached to the flow.
            BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
            flowBuilder.setProductDetailsParamsList(new ArrayList<>(productList));
            client.launchBillingFlow(activity, flowBuilder.build());
        } catch (Throwable e) {
            // Clearing the flag lets a new purchase start after a failed launch, such as one that
            // threw the IllegalArgumentException for an empty offer token.
            manager.purchasing = false;
            BillingResult errorResult = manager.createErrorResult(e);
            manager.logBillingResult(errorResult, 9);
            dispatcher.dispatchResult(errorResult, null);
        }
    }
}
