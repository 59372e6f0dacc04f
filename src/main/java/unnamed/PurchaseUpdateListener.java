/*
 * Receives a billing result together with the list of purchases it updated.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseUpdateListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
