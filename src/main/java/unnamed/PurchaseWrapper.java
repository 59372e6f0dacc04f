/*
 * Wraps a Play Billing Purchase with a tag and formats it for logs and display. When the purchase
 * has no order id, the constructor builds a substitute from the purchase time in UTC.
 * getOrderIdOrNil returns that substitute first, then the real order id, then the text "nil".
 * equals compares only the wrapped purchases and ignores the tag.
 */
package unnamed;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.android.billingclient.api.Purchase;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class PurchaseWrapper {
    public final String tag;
    public final Purchase purchase;
    public final String generatedOrderId;

    public PurchaseWrapper(String str, Purchase purchase) {
        String generated;
        this.tag = str;
        this.purchase = purchase;
        String optString = purchase.getOrderId();
        // The nested isEmpty checks reduce to asking whether the order id is null or empty; only
        // then is a substitute id generated.
        if (TextUtils.isEmpty(TextUtils.isEmpty(optString) ? null : optString)) {
            long l = purchase.getPurchaseTime();
            // The pattern gives the year, month and day, the hour as kk (1 to 24), minutes,
            // seconds and milliseconds, and the result is prefixed with "PMT.".
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MMdd-kkmm-ssSSS", Locale.US);
            // Formatting in UTC keeps the generated id the same whatever the device's time zone.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            generated = "PMT." + simpleDateFormat.format(Long.valueOf(l));
        } else {
            generated = null;
        }
        this.generatedOrderId = generated;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PurchaseWrapper)) {
            return false;
        }
        return this.purchase.equals(((PurchaseWrapper) obj).purchase);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        final Purchase p = purchase;
        // States 0, 1 and 2 map to fixed names; any other value goes through
        // StringFormatter.joinWithNumber together with "UNKNOWN(" and ")".
        int state = p.getPurchaseState();
        String stateStr;
        if (state == 0) {
            stateStr = "UNSPECIFIED_STATE";
        } else if (state == 1) {
            stateStr = "PURCHASED";
        } else if (state != 2) {
            stateStr = StringFormatter.joinWithNumber(state, "UNKNOWN(", ")");
        } else {
            stateStr = "PENDING";
        }
        sb.append(stateStr).append("(").append(tag).append(") ");
        final String json = p.getOriginalJson();
        // Appends the purchase time, with date, year and abbreviated time formatted through the
        // app instance, then the raw JSON, or "{}" when the JSON is null.
        return sb.append(DateUtils.formatDateTime(BaseApp.AppAccess.getInstance(), p.getPurchaseTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL)).append(" ").append(json == null ? "{}" : json).toString();
    }

    /**
     * State 1 is the value that toString names PURCHASED.
     */
    public final boolean isPurchased() {
        return purchase.getPurchaseState() == 1;
    }

    /**
     * Returns the first product id from BillingUtils, or "nil" when there is none.
     */
    public final String getPurchaseDataOrNil() {
        String productId = BillingUtils.getFirstProductId(purchase);
        return productId == null ? "nil" : productId;
    }

    /**
     * A non-null generated id takes priority; otherwise an empty real order id is treated like
     * null and becomes "nil".
     */
    public final String getOrderIdOrNil() {
        final String str2 = generatedOrderId;
        if (str2 != null) {
            return str2;
        }
        String optString = purchase.getOrderId();
        if (TextUtils.isEmpty(optString)) {
            optString = null;
        }
        return optString == null ? "nil" : optString;
    }
}
