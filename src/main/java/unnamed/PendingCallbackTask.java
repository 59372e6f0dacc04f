package unnamed;

import com.android.billingclient.api.BillingClient;
import com.lorsaza.gphone.ap.wnd.QueryPurchasesCallback;
import com.lorsaza.gphone.playbilling.PlayBillingHelper;

/**
 * Answers a purchase request made while the helper still waits on an earlier one: the earlier
 * request keeps its place and this one is told the purchase could not start.
 */
public final class PendingCallbackTask extends ApiCallbacks.ApiCallback {
    public final PlayBillingHelper helper;
    public final QueryPurchasesCallback callback;

    public PendingCallbackTask(PlayBillingHelper helper, QueryPurchasesCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void start() {
        callback.onQueryPurchases(BillingUtils.buildBillingResult(BillingClient.BillingResponseCode.DEVELOPER_ERROR,
                null, "a purchase is already in progress"), null);
    }
}
