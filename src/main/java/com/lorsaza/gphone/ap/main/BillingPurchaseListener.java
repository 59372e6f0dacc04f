/*
 * Handles the result of a purchases query from BillingManager. When the result is OK and a list
 * came back, it updates the license state once and then reports every returned purchase through
 * LicWnd, using the application context. Afterwards, whatever the result, it moves the MainWnd
 * held in activityRef to step 5 if that window is still alive and usable.
 */
package com.lorsaza.gphone.ap.main;

import com.android.billingclient.api.BillingResult;

import android.content.Context;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.wnd.LicWnd;
import com.lorsaza.gphone.playbilling.BillingManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import unnamed.BillingUtils;
import unnamed.PurchaseWrapper;

public final class BillingPurchaseListener implements BillingManager.PurchasesCallback {

    /**
     * Held weakly so a pending billing callback does not keep the window from being collected. It
     * must point at a MainWnd, since onPurchasesResult casts it.
     */
    public final WeakReference activityRef;

    public BillingPurchaseListener(WeakReference activity) {
        activityRef = activity;
    }

    @Override
    public final void onPurchasesResult(BillingResult result, List<PurchaseWrapper> purchases) {
        MainWnd activity;
        if (BillingUtils.isOk(result) && purchases != null) {
            Random random = CoreApp.random;
            Context context = CoreApp.InstanceHolder.getInstance();

            context.getString(R.string.app_pro);
            context.getString(R.string.l_pro_version_detected);

            LicWnd.updateLicenseState(context, null);
            Iterator itr = purchases.iterator();
            while (itr.hasNext()) {
                PurchaseWrapper purchase = (PurchaseWrapper) itr.next();
                // Each purchase is reported one at a time, always with the constant 1 as the last
                // argument.
                LicWnd.reportPurchase(context, purchase, 1);
            }
        }
        // This also runs for failed results, so a failed query still moves the window to step 5.
        // It is skipped if the window was collected, reports itself invalid, or has no handler.
        if (((activity = (MainWnd) activityRef.get()) != null) && (!activity.IsWndInvalid()) && (activity.mHandler != null)) {
            activity.goToStep(5);
        }
    }
}
