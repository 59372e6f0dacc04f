/*
 * Handles a billing update for the license fragment, which it holds only weakly, along with the
 * shared billing helper. If the window is alive and the result is OK, it updates the license
 * state, reports every purchase with code 1 and shows a toast when the window is marked purchased
 * but no purchases came back. After that, if the fragment still exists, the purchases that pass
 * the promo check and the license check are passed to cancelPurchase, and a refresh is scheduled.
 */
package com.lorsaza.gphone.ap.wnd;

import com.lorsaza.gphone.playbilling.PlayBillingHelper;
import com.android.billingclient.api.BillingResult;


import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import unnamed.BillingUtils;
import unnamed.PurchaseWrapper;
import unnamed.SolarUtils;

public final class PurchaseUpdateHandler {
    /**
     * Weak, so this handler does not keep the fragment alive.
     */
    public final WeakReference wndRef;
    public final PlayBillingHelper billing;

    public PurchaseUpdateHandler(WeakReference weakReference, PlayBillingHelper playBillingHelper) {
        this.wndRef = weakReference;
        this.billing = playBillingHelper;
    }

    public final void onBillingResult(BillingResult result) {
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
                // The purchases are wrapped read-only, so reporting cannot change the helper's
                // list.
                List purchases = Collections.unmodifiableList(this.billing.getPurchases());
                if (purchases != null) {
                    for (PurchaseWrapper purchase : (List<PurchaseWrapper>) purchases) {
                        LicWnd.reportPurchase(licWnd, purchase, 1);
                    }
                }
                // The toast appears only when the window's purchased flag is set and the query
                // found nothing.
                if (licWnd.purchased && purchases.isEmpty()) {
                    SolarUtils.showToastRes(licWnd, 2131886735, 0);
                }
            }
            LicWnd.LicFragment fragment2 = (LicWnd.LicFragment) this.wndRef.get();
            if (fragment2 != null) {
                // The purchase scan needs a live window, but the refresh below runs whenever the
                // fragment exists.
                if (fragment2.getLicWnd() != null) {
                    List<PurchaseWrapper> ownedPurchases = LicWnd.getPurchases();
                    if (ownedPurchases != null && !ownedPurchases.isEmpty()) {
                        for (PurchaseWrapper purchase : ownedPurchases) {
                            // Only expired promo purchases are handed to the fragment, which
                            // consumes them.
                            if (LicWnd.isPromoSku(purchase.getPurchaseDataOrNil()) && LicWnd.isLicenseValid(purchase)) {
                                fragment2.cancelPurchase(purchase);
                            }
                        }
                    }
                }
                // A refresh is scheduled whether or not the result was OK.
                fragment2.refreshLater();
            }
        }
    }
}
