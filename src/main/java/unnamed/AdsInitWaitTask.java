package unnamed;

/**
 * Waits on the worker thread for the running ads initialization to finish, then hands its result
 * to the callback.
 */
public final class AdsInitWaitTask extends ApiCallbacks.ApiCallback {
    public final AdContainer.AdLoadCallback callback;

    public AdsInitWaitTask(AdContainer.AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void start() {
        synchronized (AdContainer.class) {
            if (2 == AdContainer.initState) {
                AdContainer.notifyAdCallback(callback, AdContainer.initialized);
                return;
            }
        }
        ApiCallbacks.postDelayed(this, 100L);
    }
}
