/*
 * Handles the result of a purchases query for the weakly held license fragment. On OK it updates
 * the license state, on response code 7 it asks the window to restore purchases, and on any other
 * code it changes nothing, and in every case a refresh is scheduled if the fragment is still
 * alive.
 */
package com.lorsaza.gphone.ap.wnd;

import com.android.billingclient.api.BillingResult;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.BillingUtils;
import unnamed.PurchaseWrapper;

public final class QueryPurchasesCallback {
    public final WeakReference wndRef;

    public QueryPurchasesCallback(WeakReference weakReference) {
        this.wndRef = weakReference;
    }

    public final void onQueryPurchases(BillingResult result, List<PurchaseWrapper> list) {
        LicWnd licWnd;
        LicWnd.LicFragment fragment = (LicWnd.LicFragment) this.wndRef.get();
        if (fragment == null) {
            licWnd = null;
        } else {
            licWnd = fragment.getLicWnd();
        }
        if (licWnd != null) {
            if (BillingUtils.isOk(result)) {
                LicWnd.updateLicenseState(licWnd, null);
            } else if (result.getResponseCode() == 7) {
                // 7: the item is already owned
                licWnd.restorePurchases();
            }
            // The reference is read again after the result is handled, so the refresh is skipped
            // if the fragment is gone.
            LicWnd.LicFragment fragment2 = (LicWnd.LicFragment) this.wndRef.get();
            if (fragment2 != null) {
                fragment2.refreshLater();
            }
        }
    }
}
