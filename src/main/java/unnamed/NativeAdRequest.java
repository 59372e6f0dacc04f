/*
 * Loads native ads with the Google Mobile Ads SDK and hands each one to an AdLoadCallback, wrapped
 * in a NativeAdBinder that maps a layout's child views onto a NativeAdView by id. Requests run one
 * at a time through the static AdRequestQueue: the constructor hands a LoadAdTask to
 * AdLoadTracker, and each load or failure callback reports to the queue, which clears its loading
 * state and dispatches the next pooled PendingAdRequest. After maxAds results or any failure the
 * request drops its loader and callback, so later SDK callbacks no longer reach the caller.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.util.Pools;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.base.NativeAds.NativeAdIconView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public final class NativeAdRequest extends AdListener implements NativeAd.OnNativeAdLoadedListener {
    public AdLoader loader;
    public AdLoadCallback callback;
    /**
     * Fixed at 1 by the constructor, so onNativeAdLoaded never asks the loader for more and
     * drainQueue calls loadAd rather than loadAds.
     */
    public final int maxAds;
    /**
     * Counts delivered ads; set to maxAds on failure so the request counts as finished.
     */
    public int loadedCount = 0;
    public final String adUnitId;

    public NativeAdRequest(Context context, String adUnitId, boolean ignored, AdLoadCallback cb) {
        maxAds = 1;
        callback = cb;
        this.adUnitId = adUnitId;
        // A null or empty unit id fails during construction, before the caller has the object
        // back, and nothing is queued.
        if (TextUtils.isEmpty(adUnitId)) {
            notifyFailure();
        } else {
            AdLoadTracker.loadAd(new LoadAdTask(this, context, adUnitId));
        }
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        boolean hasMore = false;
        // hasMore is true only when several ads were asked for and the loader is still loading,
        // which makes the queue count one down instead of releasing its slot.
        if (maxAds > 1) {
            AdLoader ldr = loader;
            if (ldr != null) {
                hasMore = ldr.isLoading();
            }
        }
        AdRequestQueue.onRequestFinished(false, hasMore);

        // A null loader means the request already finished or failed, so the ad is not delivered
        // and failure is reported instead.
        if (loader != null) {
            ++loadedCount;
            AdLoadCallback cb = callback;
            if (cb != null) {
                NativeAdBinder wrapper = new NativeAdBinder();
                wrapper.nativeAd = nativeAd;
                cb.onAdLoaded(wrapper);
            }
            // With maxAds of 1 the first ad closes the request.
            if (loadedCount >= maxAds) {
                loader = null;
                callback = null;
            }
        } else {
            notifyFailure();
        }
    }

    public final void notifyFailure() {
        // A generic error with code 0 reports failures that carry no SDK error, such as an empty
        // unit id or a dispatch that threw.
        LoadAdError error = new LoadAdError(0, "error code=0", "sample_domain", null, null);
        loadedCount = maxAds;
        AdLoadCallback cb = callback;
        if (cb != null) cb.onAdFailedToLoad(error);
        // Dropping both references makes repeat failure or load callbacks reach no one.
        loader = null;
        callback = null;
    }

    @Override public final void onAdClicked() { }
    @Override public final void onAdImpression()  { }
    @Override public final void onAdOpened() { }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // Any failure releases the queue slot at once, whatever the pending count.
        AdRequestQueue.onRequestFinished(true, false);

        if (loader == null) {
            notifyFailure();
        } else {
            // Same steps as notifyFailure but passes the SDK's own error.
            loadedCount = maxAds;
            AdLoadCallback cb = callback;
            if (cb != null) cb.onAdFailedToLoad(error);
            loader = null;
            callback = null;
        }
    }

    /**
     * Wraps a loaded NativeAd for the caller; text getters run through Html.fromHtml, so a
     * headline of Fish &amp; Chips comes back as Fish & Chips, and every getter returns null once
     * Destroy has dropped the ad.
     */
    public static final class NativeAdBinder implements NativeAdHandler, View.OnClickListener {
        public NativeAd nativeAd;
        public WeakReference<MediaView> mediaViewRef;
        public WeakReference<? extends NativeAdView> adViewRef;
        public boolean bound;

        @Override
        public final String getHeadline() {
            NativeAd ad = nativeAd;
            String headline = ad != null ? ad.getHeadline() : null;
            return headline != null ? Html.fromHtml(headline.toString()).toString() : null;
        }

        @Override
        public final String getBody() {
            NativeAd ad = nativeAd;
            String text = ad != null ? ad.getBody() : null;
            return text != null ? Html.fromHtml(text.toString()).toString() : null;
        }

        @Override
        public final String getCallToAction() {
            NativeAd ad = nativeAd;
            if (ad != null) {
                return ad.getCallToAction();
            }
            return null;
        }

        @Override
        public final void setIconImage(ImageView imageView) {
            // Shows the ad's first main image, not its icon; with no images the view gets a null
            // drawable but stays visible.
            imageView.setVisibility(View.VISIBLE);
            NativeAd ad = nativeAd;
            List<NativeAd.Image> images = ad != null ? ad.getImages() : null;
            NativeAd.Image img = images != null && !images.isEmpty() ? images.get(0) : null;
            imageView.setImageDrawable(img != null ? img.getDrawable() : null);
        }

        @Override
        public final void setIconView(NativeAdIconView iconView) {
            NativeAd ad = nativeAd;
            Drawable drawable = null;
            if (ad != null) {
                NativeAd.Image logo = ad.getIcon();
                drawable = logo != null ? logo.getDrawable() : null;
            }
            // Falls back to the first main image when the ad has no icon drawable.
            if (drawable == null) {
                List<NativeAd.Image> images = ad != null ? ad.getImages() : null;
                NativeAd.Image img = images != null && !images.isEmpty() ? images.get(0) : null;
                drawable = img != null ? img.getDrawable() : null;
            }
            iconView.setImageDrawable(drawable);
        }

        @Override
        public final void Destroy() {
            // A bound ad is first detached and its views emptied; errors from destroy are
            // swallowed, and nativeAd is cleared either way.
            if (bound) setMuted(true);
            NativeAd ad = nativeAd;
            if (ad != null) {
                try {
                    ad.destroy();
                } catch (Throwable ignoredError) { }
                nativeAd = null;
            }
        }

        @Override
        public final void setMuted(boolean removeViews) {
            // With removeViews true, detaches the media view, destroys the NativeAdView and
            // empties both views; with false it only drops the weak references. bound is reset in
            // both cases.
            Reference<? extends NativeAdView> adRef = adViewRef;
            if (adRef != null) {
                NativeAdView adView = adRef.get();
                if (adView != null) {
                    if (removeViews) {
                        if (mediaViewRef != null) adView.setMediaView(null);
                        adView.destroy();
                        adView.removeAllViews();
                    }
                }
                adRef.clear();
                adViewRef = null;
            }
            Reference<MediaView> mvRef = mediaViewRef;
            if (mvRef != null) {
                MediaView mv = mvRef.get();
                if (mv != null && removeViews) mv.removeAllViews();
                mvRef.clear();
                mediaViewRef = null;
            }
            bound = false;
        }

        @Override
        public final void bindNativeAd(NativeAdView adView, ArrayList childViews) {
            // bound is set even when childViews is empty, in which case no references are kept and
            // setNativeAd is not called.
            if (nativeAd == null) return;
            bound = true;
            if (childViews.size() == 0) return;

            adViewRef = new WeakReference<>(adView);
            boolean foundMedia = false;

            // Each child is matched by id to its asset slot; ids not listed are left alone, and
            // ads_image waits for the second pass.
            for (Object child : childViews) {
                View v = (View) child;
                switch (v.getId()) {
                    case R.id.ads_app_icon:        adView.setIconView(v);        break;
                    case R.id.ads_headline:    adView.setHeadlineView(v);    break;
                    case R.id.ads_body:        adView.setBodyView(v);        break;
                    case R.id.ads_image:       break;
                    case R.id.ads_cta:         adView.setCallToActionView(v); break;
                    case R.id.ads_price:       adView.setPriceView(v);       break;
                    case R.id.ads_rating:      adView.setStarRatingView(v);  break;
                    case R.id.privacy_info_linear:
                        // The privacy row is handled by onClick here, not registered with the ad
                        // view.
                        v.setOnClickListener(this);
                        break;
                    case R.id.ads_video_container:
                        // Only a MediaView can show the media; any other view under this id is
                        // hidden.
                        if (v instanceof MediaView) {
                            foundMedia = true;
                            MediaView mv = (MediaView) v;
                            mediaViewRef = new WeakReference<>(mv);
                            adView.setMediaView(mv);
                        } else {
                            v.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            // without a media view, the image view takes the ad's main image
            if (!foundMedia) {
                for (Object child : childViews) {
                    View v = (View) child;
                    if (v.getId() == R.id.ads_image) {
                        adView.setImageView(v);
                    }
                }
            }

            // The ad is attached only after every asset view is registered; failures here are
            // ignored.
            try { adView.setNativeAd(nativeAd); } catch (Throwable ignored) { }
        }

        @Override
        public final boolean isReady() {
            // Ready when the first main image has a URI; otherwise only if that same image already
            // holds a drawable. No images means not ready.
            NativeAd ad = nativeAd;
            List<NativeAd.Image> images = ad != null ? ad.getImages() : null;
            NativeAd.Image img = images != null && !images.isEmpty() ? images.get(0) : null;
            if (img == null || img.getUri() == null) {
                ad = nativeAd;
                images = ad != null ? ad.getImages() : null;
                img = images != null && !images.isEmpty() ? images.get(0) : null;
                return img != null && img.getDrawable() != null;
            }
            return true;
        }

        @Override
        public final boolean hasVideo() {
            // Only the ad's video controller decides; an image says nothing about video.
            VideoController vc = null;
            NativeAd ad = nativeAd;
            if (ad != null) {
                MediaContent media = ad.getMediaContent();
                if (media != null) {
                    vc = media.getVideoController();
                }
            }

            return vc != null && vc.hasVideoContent();
        }

        @Override
        public final void populateContainer(ViewGroup container) {
            if (container instanceof MediaView) {
                // Image children later added to the media view get adjustViewBounds, so they keep
                // their aspect ratio when scaled.
                container.setOnHierarchyChangeListener(new MediaViewHierarchyListener());
            }
        }

        @Override
        public final void onClick(View v) {
            // Opens the ad preferences page in a browser; NEW_TASK lets a non-activity context
            // start it, and a missing handler or other failure is ignored.
            if (v.getId() != R.id.privacy_info_linear) return;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.google.com/ads/preferences/html/mobile-about.html"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            } catch (Exception ignored) { }
        }

        public static final class MediaViewHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
            @Override
            public final void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView iv = (ImageView) child;
                    if (!iv.getAdjustViewBounds()) {
                        iv.setAdjustViewBounds(true);
                    }
                }
            }
            @Override
            public final void onChildViewRemoved(View parent, View child) { }
        }
    }

    /**
     * Shared static state for the one-at-a-time request queue; onRequestFinished and drainQueue
     * change it under lock.
     */
    public static final class AdRequestQueue {
        public static final Object lock = new Object();
        public static final ArrayDeque2<PendingAdRequest> queue = new ArrayDeque2<>();
        public static boolean loading;
        public static int pendingCount;
        public static long loadStartTime;

        /**
         * pendingCount tracks ads still due from the running load: a load of 3 that reports
         * loadingMore twice goes 3, 2, 1 and keeps loading, while a report without loadingMore, or
         * a failure, sets it to 0, ending loading and starting the next request.
         */
        public static void onRequestFinished(boolean failed, boolean loadingMore) {
            synchronized (lock) {
                if (failed) {
                    pendingCount = 0;
                } else if (loadingMore) {
                    --pendingCount;
                } else {
                    pendingCount = 0;
                }
                if (pendingCount <= 0) loading = false;
                // A load that has run 30 seconds or more is dropped here, so a lost callback
                // cannot block the queue.
                expireStaleRequest();
                if (!loading) drainQueue();
            }
        }

        public static void drainQueue() {
            synchronized (lock) {
                // Pops requests until one dispatches or the queue is empty, so at most one load is
                // started per call.
                loadStartTime = 0;
                boolean dispatched = false;

                while (!dispatched) {
                    try {
                        // take the head of the circular buffer
                        ArrayDeque2<PendingAdRequest> q = queue;
                        // Takes the element at index tail and advances tail; the mask wraps it,
                        // e.g. length 8 and index 7 give (7 + 1) & 7 = 0, which needs a
                        // power-of-two length.
                        int head = q.tail;
                        Object[] elements = q.elements;
                        Object first = elements[head];
                        if (first != null) {
                            elements[head] = null;
                            q.tail = (head + 1) & (elements.length - 1);
                        }
                        if (first == null) {
                            // An empty queue ends the loop through this exception.
                            throw new NoSuchElementException();
                        }
                        PendingAdRequest item = (PendingAdRequest) first;

                        try {
                            loading = true;
                            // pendingCount starts at the owner's maxAds; a count of 1 takes the
                            // single-ad loadAd call.
                            pendingCount = item.owner.maxAds;
                            loadStartTime = System.currentTimeMillis();
                            int count = pendingCount;

                            if (count == 1) {
                                item.loader.loadAd(item.request);
                            } else {
                                item.loader.loadAds(item.request, count);
                            }
                            dispatched = true;
                        } catch (Throwable ignored) {
                            // A request that throws fails its owner, and the loop moves on to the
                            // next one.
                            item.owner.notifyFailure();
                            loading = false;
                            pendingCount = 0;
                            loadStartTime = 0;
                            dispatched = false;
                        }

                        // References are cleared before the holder goes back to the pool, on
                        // success and failure alike.
                        item.owner = null;
                        item.loader = null;
                        item.request = null;
                        PendingAdRequest.POOL.release(item);
                    } catch (NoSuchElementException ignored) {
                        break;
                    }
                }
            }
        }

        public static final class PendingAdRequest {
            /**
             * Keeps up to 10 spare holders for reuse.
             */
            public static final Pools.SimplePool<PendingAdRequest> POOL = new Pools.SimplePool<>(10);
            public NativeAdRequest owner;
            public AdLoader loader;
            public AdRequest request;
        }

        public static void expireStaleRequest() {
            // Expires only a running load with a recorded start time, e.g. one started at 1000 ms
            // is cleared from 31000 ms on.
            if (loading && loadStartTime != 0 && System.currentTimeMillis() >= loadStartTime + 30000L) {
                loading = false;
                pendingCount = 0;
                loadStartTime = 0;
            }
        }
    }
}
