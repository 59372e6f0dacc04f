package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Receives the billing result together with the purchases it reports.
 */
public interface PurchaseUpdateListener {
    void onPurchasesUpdated(com.android.billingclient.api.rb result, List<Purchase> purchases);
}
