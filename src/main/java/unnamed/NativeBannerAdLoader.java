/*
 * Loads native banner ads for a weakly held view and fills that view through AdLifecycle.Populate.
 * For action 5, requestAd first tries a ready ad from the shared InterstitialAdLoader cache, which
 * it delivers on the handler after 10 ms. If the cache is still loading, it retries every second.
 * Otherwise it starts a fresh NativeAdRequest with this loader as the callback. On failure,
 * loadNext tries the next entry of adActions before the view is populated with no ad, and once
 * closed is set no result reaches the view.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorsaza.gphone.base.NativeAds.NativeBanner.blAdMobNativeBannerAdView;
import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class NativeBannerAdLoader extends BaseAdLoader implements AdLoadCallback {
    /**
     * The application context when there is one, otherwise the BaseApp instance, so the loader
     * does not keep the passed context itself.
     */
    public final Context context;
    public NativeAdRequest adRequest;
    public LoadAdError error;
    /**
     * Actions tried in order by loadNext, with adActionIndex as the next position; the list must
     * be set before loadNext runs.
     */
    public ArrayList<Integer> adActions;
    public int adActionIndex;
    public InterstitialAdLoader adCache;
    public Callbacks callbacks;

    public NativeBannerAdLoader(Context appContext, boolean show, blAdMobNativeBannerAdView adView) {
        this.viewRef = new WeakReference<>(adView);
        this.closed = false;
        Context context;
        if (appContext.getApplicationContext() == null) {
            context = BaseApp.AppAccess.getInstance();
        } else {
            context = appContext.getApplicationContext();
        }
        this.context = context;
    }

    /**
     * Creates the cache and callbacks together on first use, so callbacks is usable only after
     * this has run; requestAd calls it before touching callbacks.
     */
    public final InterstitialAdLoader getAdCache() {
        if (this.adCache == null) {
            this.adCache = new InterstitialAdLoader(this);
            this.callbacks = new Callbacks(this);
        }
        return this.adCache;
    }

    /**
     * Checks under the InterstitialAdLoader class lock. A null id asks whether any ad is cached at
     * all; otherwise the result is true only when adKeys holds an equal id.
     */
    public static boolean hasCachedAd(String adUnitId) {
        synchronized (InterstitialAdLoader.class) {
            if (adUnitId == null) {
                return InterstitialAdLoader.ads != null && InterstitialAdLoader.ads.size() > 0;
            }
            if (InterstitialAdLoader.ads == null) return false;

            var size = InterstitialAdLoader.adKeys.size();
            for (var i = 0; i < size; i++) {
                String key = InterstitialAdLoader.adKeys.get(i);
                if (adUnitId.equals(key)) return true;
            }
            return false;
        }
    }

    /**
     * Both runnables reach the loader only through a WeakReference, so a post still pending on the
     * handler does not keep a discarded loader alive, and a collected loader makes them do
     * nothing.
     */
    public static final class Callbacks {
        public final ResultRunnable loadedCallback;
        public final ResultRunnable retryCallback;
        public final WeakReference<NativeBannerAdLoader> owner;

        public Callbacks(NativeBannerAdLoader owner) {
            this.owner = new WeakReference<>(owner);
            loadedCallback = new ResultRunnable() {
                @Override
                public void onResult(Object obj) {
                    var ad = (NativeAdHandler) obj;
                    NativeBannerAdLoader loader = Callbacks.this.owner.get();
                    if (loader != null && ad != null) {
                        loader.onAdLoaded(ad);
                    }
                }
            };
            retryCallback = new ResultRunnable() {
                @Override
                public void onResult(Object obj) {
                    var args = (RetryArgs) obj;
                    NativeBannerAdLoader loader = Callbacks.this.owner.get();
                    if (loader != null && args != null) {
                        final int action = args.action;
                        long start = args.timestamp;

                        // Only action 5 is retried. If a matching ad has appeared or loading has
                        // stopped, requestAd runs with ignoreVpn true; otherwise the retry is
                        // posted again 1000 ms later with the original timestamp, so polling
                        // continues once a second.
                        if (action == 5) {
                            var cache = loader.getAdCache();
                            String adUnitId = loader.getAdUnitId();
                            if (!NativeBannerAdLoader.hasCachedAd(adUnitId)) {
                                boolean loading;
                                synchronized (cache) {
                                    loading = cache.loading;
                                }
                                if (loading) {
                                    MainHandler handler = BooleanFlag.DISABLED;
                                    ResultRunnable callback = Callbacks.this.retryCallback;
                                    handler.removeCallbacks(callback);
                                    handler.postDelayedWithToken(callback, new RetryArgs(start, action), 1000L);
                                    return;
                                }
                            }

                            loader.requestAd(action, true);
                        }
                    }
                }
            };
        }

        public static final class RetryArgs {
            public final int action;
            public final long timestamp;

            public RetryArgs(long timestamp, int action) {
                this.action = action;
                this.timestamp = timestamp;
            }
        }
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        this.error = loadAdError;
        this.adRequest = null;
        if (!this.closed && !loadNext()) {
            if (this.viewRef == null) return;
            var view = (AdLifecycle) this.viewRef.get();
            if (view != null) {
                view.Populate(0, null, null);
            }
        }
    }

    @Override
    public final void onAdLoaded(@NonNull NativeAdHandler ad) {
        this.adRequest = null;
        if (this.closed) return;
        if (this.viewRef != null) {
            var view = (AdLifecycle) this.viewRef.get();
            if (view != null) {
                view.Populate(0, null, ad);
            }
        }
    }

    public final void requestAd(int adAction, boolean ignoreVpn) {
        if (!GdprConsent.canRequestAds()) return;

        if (adAction == 5) {
            final String adUnitId = this.getAdUnitId();
            var cache = this.getAdCache();
            // 只在重试的时候才需要 check hasCachedAd()
            NativeAdHandler ad;
            if (ignoreVpn) {
                ad = NativeBannerAdLoader.hasCachedAd(adUnitId) ? cache.pollAd(adUnitId) : null;
            } else {
                ad = cache.pollAd(adUnitId);
            }
            // A cached ad is handed to loadedCallback through the handler 10 ms later instead of
            // directly, so onAdLoaded runs from the handler even when the ad was already at hand.
            if (ad != null) {
                MainHandler handler = BooleanFlag.DISABLED;
                ResultRunnable callback = this.callbacks.loadedCallback;
                handler.removeCallbacks(callback);
                handler.postDelayedWithToken(callback, ad, 10L);
                return;
            }

            boolean loading;
            synchronized (cache) {
                loading = cache.loading;
            }
            // While the cache reports loading, no new request is made; a retry is scheduled 1000
            // ms later carrying the current time and the same action.
            if (loading) {
                long ts = System.currentTimeMillis();
                MainHandler handler = BooleanFlag.DISABLED;
                ResultRunnable callback = this.callbacks.retryCallback;
                handler.removeCallbacks(callback);
                handler.postDelayedWithToken(callback, new Callbacks.RetryArgs(ts, adAction), 1000L);
                return;
            }
        }

        // Reached for actions other than 5, and for 5 when nothing is cached and nothing is
        // loading; the boolean passed is true only for action 5.
        this.adRequest = new NativeAdRequest(this.context, this.getAdUnitId(), adAction == 5, this);
    }

    public final boolean loadNext() {
        // Example: with adActions [5, 3], the first call starts action 5 and returns true, and the
        // second consumes 3 and returns false, since only 5 is handled; the index advances either
        // way.
        if (this.closed || this.adActionIndex >= this.adActions.size()) {
            return false;
        } else {
            int adAction = this.adActions.get(this.adActionIndex);
            ++this.adActionIndex;

            switch (adAction) {
                case 5:
                    this.requestAd(adAction, false);
                    break;
                default:
                    return false;
            }

            return true;
        }
    }

    public abstract String getAdUnitId();
}
