/*
 * Receives the BillingResult of a product-details request made by a ProductDetailsFetcher. It logs
 * the result through the fetcher's manager with the value 5, then reports it to the fetcher's
 * callback.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;

import androidx.core.util.Consumer;

import com.lorsaza.gphone.playbilling.ProductDetailsFetcher;

import java.util.ArrayList;

public final class PurchaseConsumer implements Consumer {
    public final ProductDetailsFetcher owner;

    public PurchaseConsumer(ProductDetailsFetcher fetcher) {
        this.owner = fetcher;
    }

    @Override
    public final void accept(Object result) {
        final BillingResult item = (BillingResult) result;
        ArrayList appPurchases = new ArrayList<>();
        ArrayList subscriptionPurchases = new ArrayList<>();

        ProductDetailsFetcher outer = owner;
        outer.manager.logBillingResult(item, 5);
        final int code = item.getResponseCode();
        final boolean b = code == 0;
        // Response code 0 is the billing OK code; then the callback gets a newly created empty
        // list, otherwise null.
        outer.callback.onProductDetailsResult(item, b ? appPurchases : null);
    }
}
