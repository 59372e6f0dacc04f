/*
 * Handles the result of a purchase flow for the license fragment, which it holds through a weak
 * reference. When the fragment and its window are still alive, a successful result updates the
 * license state and reports the purchase with code 2, and then a refresh is scheduled whatever the
 * outcome.
 */
package com.lorsaza.gphone.ap.wnd;

import com.android.billingclient.api.BillingResult;

import java.lang.ref.WeakReference;

import unnamed.BillingUtils;
import unnamed.PurchaseWrapper;

public final class PurchaseResultCallback {
    public final WeakReference wndRef;

    public PurchaseResultCallback(WeakReference weakReference) {
        this.wndRef = weakReference;
    }

    public final void onPurchaseResult(BillingResult result, PurchaseWrapper purchaseWrapper) {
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
                LicWnd.reportPurchase(licWnd, purchaseWrapper, 2);
            }
            // The reference is read again, so the refresh is skipped if the fragment has been
            // collected in the meantime.
            LicWnd.LicFragment fragment2 = (LicWnd.LicFragment) this.wndRef.get();
            if (fragment2 != null) {
                fragment2.refreshLater();
            }
        }
    }
}
