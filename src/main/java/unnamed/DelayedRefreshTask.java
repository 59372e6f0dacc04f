package unnamed;

/**
 * Callback that reloads purchases from the cache holder.
 */
public final class DelayedRefreshTask extends Callbacks.ApiCallback {
    @Override
    public final void run() {
        PurchaseCache.Holder.INSTANCE.getPurchases();
    }
}
