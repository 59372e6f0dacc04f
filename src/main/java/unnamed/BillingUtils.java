package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BillingUtils {
    /**
     * For one-time products, returns the product id of the purchase offer. For subscriptions,
     * returns the first pricing phase of the preferred offer, or null when there are no offers.
     */
    public static String getProductId(ProductDetails productDetails) {
        if ("inapp".equals(productDetails.productType)) {
            final ProductDetails.OneTimePurchase oneTimePurchase = productDetails.getOneTimePurchase();
            return null != oneTimePurchase ? oneTimePurchase.productId : null;
        }
        if (null == productDetails.subscriptionOffers) {
            return null;
        }
        final ProductDetails.Offer offer = findPreferredOffer(productDetails.subscriptionOffers);
        // Assumes the offer list is non-empty and the first phase exists; an empty list throws.
        final ProductDetails.PricingPhase pricingPhase = (ProductDetails.PricingPhase) offer.pricingPhases.phases.get(0);
        return pricingPhase.productId;
    }

    @Nullable
    public static ProductDetails.Offer findPreferredOffer(final ArrayList<ProductDetails.Offer> offers) {
        for (int i = 0, count = offers.size(); i < count; i++) {
            final ProductDetails.Offer offer = offers.get(i);
            if (null == offer.offerToken) {
                return offer;
            }
        }
        return offers.get(0); //fallback to 1st offer
    }

    /**
     * Price in micros, so 1990000 means 1.99 in the currency; 0 is returned when no price is
     * known.
     */
    public static long getPriceMicros(ProductDetails productDetails) {
        if ("inapp".equals(productDetails.productType)) {
            ProductDetails.OneTimePurchase oneTimePurchase = productDetails.getOneTimePurchase();
            return (null != oneTimePurchase ? oneTimePurchase.priceMicros : 0);
        }
        if (null == productDetails.subscriptionOffers) {
            return 0;
        }
        final ProductDetails.Offer offer = findPreferredOffer(productDetails.subscriptionOffers);
        final ProductDetails.PricingPhase pricingPhase = (ProductDetails.PricingPhase) offer.pricingPhases.phases.get(0);
        return pricingPhase.priceMicros;
    }

    public static BillingResult buildBillingResult(
            final int responseCode, final Context ctx, final String debugMsg) {
        final BillingResult.Builder builder = BillingResult.newBuilder();
        builder.蠲 = responseCode;
        builder.屭 = debugMsg;
        return builder.build();
    }

    @Nullable
    public static String getFirstProductId(final Purchase purchase) {
        final ArrayList<String> products = new ArrayList<>();
        final JSONObject json = purchase.屭;
        if (json.has("productIds")) {
            final JSONArray array = json.optJSONArray("productIds");
            if (null != array) {
                for (int i = 0; i < array.length(); i++) {
                    products.add(array.optString(i));
                }
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products.isEmpty() ? null : products.get(0);
    }

	public static boolean isOk(@NonNull BillingResult result) {
		return result.蠲 == 0;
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
            // Unlisted codes render as e.g. "UNKNOWN(9)".
            default: return StringFormatter.format(code, "UNKNOWN(", ")");
        }
    }
}
