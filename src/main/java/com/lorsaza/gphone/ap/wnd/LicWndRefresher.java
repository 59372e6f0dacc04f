/*
 * Refreshes the license window from the billing state, and each call ends in one of three layouts.
 * While a purchase is in progress, the plan buttons are disabled and a fixed notice is shown. When
 * the license is valid, the plan area is hidden and the owned purchases are listed. Otherwise the
 * plan cards are shown, discount labels and prices are filled from the loaded product details,
 * each button is enabled only when billing is connected and its product exists, and any billing or
 * connection error replaces the subscription notice.
 */
package com.lorsaza.gphone.ap.wnd;

import com.android.billingclient.api.ProductDetails;

import android.app.Activity;
import android.text.format.DateUtils;

import com.lorsaza.gphone.playbilling.BillingManager;
import com.lorsaza.gphone.playbilling.PlayBillingHelper;
import com.android.billingclient.api.BillingResult;

import java.util.List;

import unnamed.ActivityTask;
import unnamed.BillingUtils;
import unnamed.Features;
import unnamed.PurchaseWrapper;

public final class LicWndRefresher extends ActivityTask {
    @Override
    public final void runOnActivity(Activity activity) {
        // Stays null unless a billing call failed or billing is disconnected, and a non-null value
        // selects the error layout at the end.
        String str;
        LicWnd licWnd = (LicWnd) activity;
        PlayBillingHelper playBillingHelper = PlayBillingHelper.getInstance();
        // The helper's init result takes precedence, and the manager's last result is used only
        // when there is no init result.
        BillingResult billingResult = PlayBillingHelper.initResult;
        if (billingResult == null) {
            BillingManager billingManager = playBillingHelper.manager;
            if (billingManager == null) {
                billingResult = null;
            } else {
                billingResult = billingManager.lastResult;
            }
        }
        // Error text of the last failed billing call, if any
        if (billingResult != null && billingResult.getResponseCode() != 0) {
            str = BillingUtils.responseCodeName(billingResult.getResponseCode()) + ": " + billingResult.getDebugMessage();
        } else {
            str = null;
        }
        // Refreshes the license state, then hides all four price views (8 is View.GONE) so that
        // only showDiscount below can fill them again.
        LicWnd.updateLicenseState(licWnd, null);
        licWnd.yearlyPrice.setVisibility(8);
        licWnd.quarterlyPrice.setVisibility(8);
        licWnd.monthlyPrice.setVisibility(8);
        licWnd.lifetimePrice.setVisibility(8);
        BillingManager billingManager2 = playBillingHelper.manager;
        // A purchase in progress overrides both the licensed and the unlicensed layout.
        if (billingManager2 != null && billingManager2.purchasing) {
            licWnd.yearlyButton.setEnabled(false);
            licWnd.quarterlyButton.setEnabled(false);
            licWnd.monthlyButton.setEnabled(false);
            licWnd.lifetimeButton.setEnabled(false);
            licWnd.aboutButton.setVisibility(8);
            licWnd.helpButton.setVisibility(8);
            licWnd.noticeTitleView.setVisibility(8);
            licWnd.noticeBodyView.setVisibility(0);
            licWnd.noticeBodyView.setText(2131886373);
            return;
        }
        // The flag alone is not enough: without a best purchase to back it, the window falls
        // through to the unlicensed layout.
        boolean licensed = Features.instance.licenseValid.get();
        if (licensed) {
            PurchaseWrapper licensePurchase = LicWnd.pickBestPurchase(LicWnd.getPurchases());
            if (licensePurchase == null) {
                licensed = false;
            } else {
                String sku = licensePurchase.getPurchaseDataOrNil();
                // A SKU that is neither a subscription nor lifetime is checked as a promo SKU, and the
                // window still counts as licensed.
                if (!LicWnd.isSubsSku(sku) && !LicWnd.isLifetimeSku(sku)) {
                    LicWnd.isPromoSku(sku);
                }
            }
        }
        if (licensed) {
            licWnd.rootView.setVisibility(8);
            licWnd.aboutButton.setVisibility(0);
            licWnd.helpButton.setVisibility(8);
            List<PurchaseWrapper> purchases = LicWnd.getPurchases();
            // With no purchase list, only a fixed title is shown in place of the per-purchase
            // lines.
            if (purchases != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(licWnd.getString(2131886743));
                int count = 0;
                for (PurchaseWrapper purchaseWrapper : purchases) {
                    // Lines are separated by newlines, so the text is the header followed by one
                    // line per purchase.
                    if (count != 0) {
                        sb.append("\n");
                    }
                    String purchaseDataOrNil = purchaseWrapper.getPurchaseDataOrNil();
                    sb.append(licWnd.getString(2131886742, LicWnd.getSkuTitle(purchaseDataOrNil), DateUtils.formatDateTime(licWnd, purchaseWrapper.purchase.getPurchaseTime(), 524309)));
                    if (LicWnd.isPromoSku(purchaseDataOrNil)) {
                        long licenseExpiryTime = LicWnd.getExpiryTime(purchaseWrapper);
                        // Long.MAX_VALUE means there is no expiry, so a promo purchase then shows
                        // only its purchase date.
                        if (licenseExpiryTime != Long.MAX_VALUE) {
                            sb.append(" - ");
                            sb.append(DateUtils.formatDateTime(licWnd, licenseExpiryTime, 524309));
                        }
                    }
                    count++;
                }
                licWnd.noticeTitleView.setVisibility(8);
                licWnd.noticeBodyView.setText(sb);
                licWnd.noticeBodyView.setVisibility(0);
                return;
            }
            licWnd.noticeTitleView.setVisibility(0);
            licWnd.noticeTitleView.setText(licWnd.getString(2131886282));
            licWnd.noticeBodyView.setVisibility(8);
            return;
        }
        // Unlicensed layout: all four plan cards are shown.
        licWnd.rootView.setVisibility(0);
        licWnd.monthlyPlanCard.setVisibility(0);
        licWnd.quarterlyPlanCard.setVisibility(0);
        licWnd.yearlyPlanCard.setVisibility(0);
        licWnd.lifetimePlanCard.setVisibility(0);
        licWnd.noticeBodyView.setVisibility(8);
        boolean loaded;
        // The loaded flag is read while holding the productMap lock, which is the same monitor the
        // helper's product map uses.
        synchronized (playBillingHelper.productMap) {
            loaded = playBillingHelper.loaded;
        }
        if (loaded) {
            // Discount labels are set only once products have loaded, and a missing product leaves
            // its label unchanged.
            ProductDetails productDetails = playBillingHelper.getProductDetails("y1_2025_100_subs");
            if (productDetails != null) {
                licWnd.yearlyDiscount.setText(BillingUtils.getProductId(productDetails));
            }
            ProductDetails productDetails2 = playBillingHelper.getProductDetails("q1_2025_100_subs");
            if (productDetails2 != null) {
                licWnd.quarterlyDiscount.setText(BillingUtils.getProductId(productDetails2));
            }
            ProductDetails productDetails3 = playBillingHelper.getProductDetails("m1_2025_100_subs");
            if (productDetails3 != null) {
                licWnd.monthlyDiscount.setText(BillingUtils.getProductId(productDetails3));
            }
            ProductDetails productDetails4 = playBillingHelper.getProductDetails("level1_2016");
            if (productDetails4 != null) {
                licWnd.lifetimeDiscount.setText(BillingUtils.getProductId(productDetails4));
            }
        }
        // For each plan, the price view is filled only when both the original and the current
        // product exist, but the button depends only on the current product, so for example a
        // missing y1_2025_100_subs disables the yearly button.
        if (playBillingHelper.isConnected()) {
            licWnd.yearlyButton.setEnabled(true);
            licWnd.quarterlyButton.setEnabled(true);
            licWnd.monthlyButton.setEnabled(true);
            licWnd.lifetimeButton.setEnabled(true);
            ProductDetails productDetails5 = playBillingHelper.getProductDetails("y1_2016_original_subs");
            ProductDetails productDetails6 = playBillingHelper.getProductDetails("y1_2025_100_subs");
            if (productDetails5 != null && productDetails6 != null) {
                LicWnd.showDiscount(licWnd, licWnd.yearlyPrice, productDetails5, productDetails6);
            }
            if (productDetails6 == null) {
                licWnd.yearlyButton.setEnabled(false);
            }
            ProductDetails productDetails7 = playBillingHelper.getProductDetails("q1_2017_original_subs");
            ProductDetails productDetails8 = playBillingHelper.getProductDetails("q1_2025_100_subs");
            if (productDetails7 != null && productDetails8 != null) {
                LicWnd.showDiscount(licWnd, licWnd.quarterlyPrice, productDetails7, productDetails8);
            }
            if (productDetails8 == null) {
                licWnd.quarterlyButton.setEnabled(false);
            }
            ProductDetails productDetails9 = playBillingHelper.getProductDetails("m1_2018_original_subs");
            ProductDetails productDetails10 = playBillingHelper.getProductDetails("m1_2025_100_subs");
            if (productDetails9 != null && productDetails10 != null) {
                LicWnd.showDiscount(licWnd, licWnd.monthlyPrice, productDetails9, productDetails10);
            }
            if (productDetails10 == null) {
                licWnd.monthlyButton.setEnabled(false);
            }
            ProductDetails productDetails11 = playBillingHelper.getProductDetails("level1_2016_original");
            ProductDetails productDetails12 = playBillingHelper.getProductDetails("level1_2016");
            if (productDetails11 != null && productDetails12 != null) {
                LicWnd.showDiscount(licWnd, licWnd.lifetimePrice, productDetails11, productDetails12);
            }
            if (productDetails12 == null) {
                licWnd.lifetimeButton.setEnabled(false);
            }
        } else {
            licWnd.yearlyButton.setEnabled(false);
            licWnd.quarterlyButton.setEnabled(false);
            licWnd.monthlyButton.setEnabled(false);
            licWnd.lifetimeButton.setEnabled(false);
            // The not-connected text goes in front of any billing error, so "CODE: msg" becomes
            // the connection text, a newline, then "CODE: msg".
            if (!playBillingHelper.isConnected()) {
                String string = licWnd.getString(2131886723);
                if (str != null) {
                    str = string + "\n" + str;
                } else {
                    str = string;
                }
            }
        }
        // Any error text replaces the subscription web notice and swaps the about button for the
        // help button.
        if (str != null) {
            licWnd.noticeTitleView.setVisibility(0);
            licWnd.noticeTitleView.setText(str);
            licWnd.subsNoticeWebView.setVisibility(8);
            licWnd.aboutButton.setVisibility(8);
            licWnd.helpButton.setVisibility(0);
            return;
        }
        // With no error, the subscription notice and the about button are shown.
        licWnd.noticeTitleView.setVisibility(8);
        licWnd.subsNoticeWebView.setVisibility(0);
        licWnd.aboutButton.setVisibility(0);
        licWnd.helpButton.setVisibility(8);
    }

    public LicWndRefresher(Activity activity) {
        super(activity);
    }
}
