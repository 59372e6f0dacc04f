package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/**
 * Builds the native ad loader of one request and queues it on the shared ad request queue; the
 * queue starts it at once when no other load is running.
 */
public final class LoadAdTask implements Runnable {
    public final NativeAdRequest owner;
    public final Context context;
    public final String adUnitId;

    public LoadAdTask(NativeAdRequest owner, Context context, String adUnitId) {
        this.owner = owner;
        this.context = context;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void run() {
        AdLoader loader = new AdLoader.Builder(context, adUnitId).forNativeAd(owner).withAdListener(owner).build();
        owner.loader = loader;
        synchronized (NativeAdRequest.AdRequestQueue.lock) {
            NativeAdRequest.AdRequestQueue.PendingAdRequest item = NativeAdRequest.AdRequestQueue.PendingAdRequest.POOL.acquire();
            if (item == null) {
                item = new NativeAdRequest.AdRequestQueue.PendingAdRequest();
            }
            item.owner = owner;
            item.loader = loader;
            item.request = new AdRequest.Builder().build();
            NativeAdRequest.AdRequestQueue.queue.add(item);
            NativeAdRequest.AdRequestQueue.expireStaleRequest();
            if (!NativeAdRequest.AdRequestQueue.loading) {
                NativeAdRequest.AdRequestQueue.drainQueue();
            }
        }
    }
}
