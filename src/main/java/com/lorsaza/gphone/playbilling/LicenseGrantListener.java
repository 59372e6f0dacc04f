/*
 * Acknowledges a purchase once the billing connection reports success, then hands the purchase to
 * LicWnd.reportPurchase with the application taken from the manager's result dispatcher. The value
 * given to the constructor as productId is what goes into setPurchaseToken. An unsuccessful
 * connection result or a null billing client ends the call with no acknowledgement and no report.
 */
package com.lorsaza.gphone.playbilling;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.LicWnd;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;

import unnamed.BillingUtils;
import unnamed.PurchaseWrapper;

public final class LicenseGrantListener implements BillingManager.ResultCallback {

    public final BillingManager manager;
    public final PurchaseWrapper purchase;
    public final String productId;

    public LicenseGrantListener(BillingManager manager, String productId, PurchaseWrapper purchase) {
        this.manager = manager;
        this.productId = productId;
        this.purchase = purchase;
    }

    @Override
    public final void onResult(BillingResult result) {
        if (!BillingUtils.isOk(result)) {
            return;
        }
        BillingClient client = manager.billingClient;
        if (client == null) {
            return;
        }
        try {
            AcknowledgePurchaseParams.Builder request = AcknowledgePurchaseParams.newBuilder();
            request.setPurchaseToken(productId);
            // The acknowledgement answer is logged with code 7, and the purchase is reported with
            // 0 whatever response code that answer carries.
            client.acknowledgePurchase(request.build(), consumeResult -> {
                manager.logBillingResult(consumeResult, 7);
                BillingResultDispatcher dispatcher = manager.resultCallback;
                ArrayList<PurchaseWrapper> consumed = new ArrayList<>();
                consumed.add(purchase);
                CoreApp app = dispatcher.callback.context;
                for (int i = 0; i < consumed.size(); i++) {
                    LicWnd.reportPurchase(app, consumed.get(i), 0);
                }
            });
        } catch (Throwable e) {
            // An exception from building or sending the request is logged under the same code 7,
            // and the purchase is then not reported.
            manager.logBillingResult(manager.createErrorResult(e), 7);
        }
    }
}
