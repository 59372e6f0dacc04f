/*
 * Handles the end of billing setup. When the app is initialized it logs the response code,
 * readiness and pending task count. On success it queries purchases through the dispatcher's
 * helper, with a BillingCallbackForwarder carrying this result; on failure it asks the
 * dispatcher's callback to refresh the license.
 */
package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingResult;

import unnamed.BaseApp;
import unnamed.BillingUtils;

public final class SetupFinishedListener implements BillingManager.ResultCallback {

    public final BillingManager manager;

    public SetupFinishedListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResult(BillingResult result) {
        int taskCount = manager.pendingTasks.size();
        if (BaseApp.isAppInitialized()) {
            BaseApp.AppAccess.getInstance().logMessage(
                    "IAB: setup finished, response code: "
                    + BillingUtils.responseCodeName(result.getResponseCode())
                    + ", ready=" + manager.isReady()
                    + ", pending tasks=" + taskCount);
        }
        BillingResultDispatcher dispatcher = manager.resultCallback;
        if (BillingUtils.isOk(result)) {
            BillingCallbackForwarder forwarder =
                    new BillingCallbackForwarder(dispatcher, result);
            dispatcher.helper.queryPurchases(forwarder);
        } else {
            dispatcher.callback.refreshLicense();
        }
    }
}
