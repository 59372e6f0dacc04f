/*
 * Reads prices out of Play Billing ProductDetails and handles a few BillingResult and Purchase
 * chores. Both price readers branch the same way. A product type of "inapp" reads the one-time
 * purchase offer. Any other type is treated as a subscription: findPreferredOffer picks the offer,
 * and its first pricing phase gives the price. isOk and responseCodeName use the same numeric
 * codes, with 0 standing for OK in both.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

public final class BillingUtils {
    /**
     * For one-time products, returns the formatted price of the purchase offer. For subscriptions,
     * returns that of the first pricing phase of the preferred offer, or null when there are no offers.
     */
    public static String getProductId(ProductDetails productDetails) {
        // Any type other than "inapp" falls through to the subscription path below.
        if ("inapp".equals(productDetails.getProductType())) {
            final ProductDetails.OneTimePurchaseOfferDetails oneTimePurchase = productDetails.getOneTimePurchaseOfferDetails();
            return null != oneTimePurchase ? oneTimePurchase.getFormattedPrice() : null;
        }
        if (null == productDetails.getSubscriptionOfferDetails()) {
            return null;
        }
        final ProductDetails.SubscriptionOfferDetails offer = findPreferredOffer(productDetails.getSubscriptionOfferDetails());
        // Only the first pricing phase is read, so for an offer with several phases the price
        // shown is that of its opening phase.
        final ProductDetails.PricingPhase pricingPhase = offer.getPricingPhases().getPricingPhaseList().get(0);
        return pricingPhase.getFormattedPrice();
    }

    @Nullable
    public static ProductDetails.SubscriptionOfferDetails findPreferredOffer(final List<ProductDetails.SubscriptionOfferDetails> offers) {
        for (int i = 0, count = offers.size(); i < count; i++) {
            final ProductDetails.SubscriptionOfferDetails offer = offers.get(i);
            if (null == offer.getOfferId()) {
                return offer;
            }
        }
        return offers.get(0); //fallback to 1st offer
    }

    /**
     * Branches the same way as getProductId but returns the price in micro-units, where 1,000,000
     * micros is one unit of currency (e.g. 1990000 for a price of 1.99); a missing one-time offer
     * or missing subscription offers give 0.
     */
    public static long getPriceMicros(ProductDetails productDetails) {
        if ("inapp".equals(productDetails.getProductType())) {
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchase = productDetails.getOneTimePurchaseOfferDetails();
            return (null != oneTimePurchase ? oneTimePurchase.getPriceAmountMicros() : 0);
        }
        if (null == productDetails.getSubscriptionOfferDetails()) {
            return 0;
        }
        final ProductDetails.SubscriptionOfferDetails offer = findPreferredOffer(productDetails.getSubscriptionOfferDetails());
        final ProductDetails.PricingPhase pricingPhase = offer.getPricingPhases().getPricingPhaseList().get(0);
        return pricingPhase.getPriceAmountMicros();
    }

    /**
     * Builds a result carrying just the given response code and debug message.
     */
    public static BillingResult buildBillingResult(
            final int responseCode, final Context ctx, final String debugMsg) {
        final BillingResult.Builder builder = BillingResult.newBuilder();
        builder.setResponseCode(responseCode);
        builder.setDebugMessage(debugMsg);
        return builder.build();
    }

    @Nullable
    public static String getFirstProductId(final Purchase purchase) {
        final List<String> products = purchase.getProducts();
        // A purchase can list several products; only the first is returned, and an empty list
        // gives null.
        return products.isEmpty() ? null : products.get(0);
    }

	public static boolean isOk(@NonNull BillingResult result) {
		// 0 is the code that responseCodeName maps to "OK".
		return result.getResponseCode() == 0;
	}

    public static String responseCodeName(int code) {
        switch (code) {
            case 3: return "BILLING_UNAVAILABLE";
            case 5: return "DEVELOPER_ERROR";
            case 6: return "ERROR";
            case -2: return "FEATURE_NOT_SUPPORTED";
            case 7: return "ITEM_ALREADY_OWNED";
            case 8: return "ITEM_NOT_OWNED";
            case 4: return "ITEM_UNAVAILABLE";
            case 12: return "NETWORK_ERROR";
            case 0: return "OK";
            case -1: return "SERVICE_DISCONNECTED";
            case 2: return "SERVICE_UNAVAILABLE";
            case 1: return "USER_CANCELED";
            // Codes outside the table are handed to StringFormatter.joinWithNumber along with
            // "UNKNOWN(" and ")".
            default: return StringFormatter.joinWithNumber(code, "UNKNOWN(", ")");
        }
    }
}
