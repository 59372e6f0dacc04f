/*
 * Keeps one banner holder per container in step with its host's lifecycle, and guards a
 * process-wide ad SDK initialization that should run once. onResume, onPause and destroy reach
 * both the AdMob view and the native banner in the holder, and ignore any Throwable from the SDK.
 * loadAds moves the shared initState from 0 to 1 under the class lock, and posts either the init
 * task, a wait task or a direct answer through ApiCallbacks. ActivityAdInitializer starts that
 * load from an activity task, using an AdBannerLoader as the callback.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lorsaza.gphone.base.ad.blAdMobContainerView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import java.util.ArrayList;

public abstract class AdContainer {

    // 0: not started, 1: initializing, 2: initialized
    public static volatile int initState;
    /**
     * Outcome of the finished initialization; loadAds passes it on as hasNewData once initState is
     * 2.
     */
    public static volatile boolean initialized;

    /**
     * Each lifecycle method copies this into a local before use; when it is null, they do nothing.
     */
    public BannerAds adHolder = null;
    public blAdMobContainerView containerView = null;

    public interface AdLoadCallback {
        void onResult(boolean hasNewData);
    }

    public interface AdCallback {
    }

    /**
     * The two views each have their own try, so an SDK failure in the AdView still lets the native
     * banner resume; onPause follows the same pattern.
     */
    public final void onResume() {
        BannerAds holder = adHolder;
        if (null != holder) {
            BaseAdView view = holder.adView;
            if (null != view) {
                try {
                    view.resume();
                } catch (Throwable e) {
                    // ignore ad SDK errors
                }
            }
            NativeBannerAd control = holder.nativeBanner;
            if (null != control) {
                try {
                    control.Resume();
                } catch (Throwable e) {
                    // ignore ad SDK errors
                }
            }
        }
    }

    public final void onPause() {
        BannerAds holder = adHolder;
        if (null != holder) {
            BaseAdView view = holder.adView;
            if (null != view) {
                try {
                    view.pause();
                } catch (Throwable e) {
                    // ignore ad SDK errors
                }
            }
            NativeBannerAd control = holder.nativeBanner;
            if (null != control) {
                try {
                    control.Pause();
                } catch (Throwable e) {
                    // ignore ad SDK errors
                }
            }
        }
    }

    /**
     * Each view is removed from the holder's container before it is destroyed. The field is nulled
     * outside the try, so it is cleared even when destroy throws. Afterwards the holder has no
     * views, no container and an empty pending queue, and a second call finds adHolder null and
     * only clears the two fields again.
     */
    public final void destroy() {
        BannerAds holder = adHolder;
        if (null != holder) {
            AdView view = holder.adView;
            if (null != view) {
                try {
                    ViewGroup parent = holder.container;
                    if (null != parent) {
                        parent.removeView(view);
                    }
                    holder.adView.destroy();
                } catch (Throwable e) {
                    // ignore ad SDK errors
                }
                holder.adView = null;
            }
            NativeBannerAd control = holder.nativeBanner;
            if (null != control) {
                try {
                    ViewGroup parent = holder.container;
                    // The native banner is detached only when it is itself a View; otherwise only
                    // Destroy is called.
                    if (null != parent && control instanceof View) {
                        parent.removeView((View) control);
                    }
                    holder.nativeBanner.Destroy();
                } catch (Throwable e) {
                    // ignore ad SDK errors
                }
                holder.nativeBanner = null;
            }
            holder.container = null;
            ((ArrayList) holder.pendingQueue.target).clear();
        }
        adHolder = null;
        containerView = null;
    }

    /**
     * The callback always gets its answer through ApiCallbacks. Example: the first call sees state
     * 0, sets 1 and posts AdsInitTask; a call during init sees 1 and posts AdsInitWaitTask; a call
     * after init sees 2 and gets initialized. When isPro is true, the callback gets false and
     * initState is left alone.
     */
    public static void loadAds(AdLoadCallback callback) {
        final BaseApp parent = BaseApp.AppAccess.getInstance();
        final boolean testAds = parent.isPro();

        if (testAds) {
            notifyAdCallback(callback, false);
            return;
        }

        boolean skipInit = false;
        // Checking and setting initState under one lock means only one caller can move it from 0
        // to 1. Any other caller sees 1 and waits instead of starting a second init.
        synchronized (AdContainer.class) {
            if (2 == initState) {
                notifyAdCallback(callback, initialized);
                skipInit = true;
            } else if (1 == initState) {
                // otherwise wait for init
                ApiCallbacks.post(new AdsInitWaitTask(callback));
                skipInit = true;
            } else {
                initState = 1;
            }
        }

        if (skipInit) {
            // already initialized or waiting for init
            return;
        }

        // Posted outside the lock, and reached only by the caller that set state 1.
        ApiCallbacks.post(new AdsInitTask(parent, callback));
    }

    /**
     * onResult is not called on the caller's stack; it runs in complete() of a task posted to
     * ApiCallbacks, and start() does nothing.
     */
    public static void notifyAdCallback(final AdLoadCallback callback, final boolean hasNewData) {
        ApiCallbacks.post(new ApiCallbacks.ApiCallback() {
            @Override
            public final void start() {
            }

            @Override
            public final void complete() {
                callback.onResult(hasNewData);
            }
        });
    }

    public static final class ActivityAdInitializer extends ActivityTask {

        public static volatile boolean enabled = true;
        public final DefaultAdManager adLoadCallback;
        public final ServiceKey adCallbackHolder;

        public ActivityAdInitializer(Activity activity, ServiceKey adCallbackHolder, DefaultAdManager adLoadCallback) {
            super(activity);
            this.adCallbackHolder = adCallbackHolder;
            this.adLoadCallback = adLoadCallback;
        }

        @Override
        public final void runOnActivity(Activity activity) {
            // Each run starts loadAds with a new AdBannerLoader built from the two held objects
            // and this activity.
            AdContainer.loadAds(new AdBannerLoader(adLoadCallback, adCallbackHolder, activity));
        }
    }
}
