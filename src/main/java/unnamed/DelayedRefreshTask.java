/*
 * Callback whose start step asks the shared PurchaseCache instance for its purchases.
 */
package unnamed;

public final class DelayedRefreshTask extends ApiCallbacks.ApiCallback {
    @Override
    public final void start() {
        PurchaseCache.InstanceHolder.INSTANCE.getPurchases();
    }
}
