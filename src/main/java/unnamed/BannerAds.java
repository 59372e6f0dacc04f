/*
 * Loads one banner ad into a container view, either a Google Mobile Ads AdView or a native banner
 * view, and can fall back through a queue of further requests. loadAd places the chosen view in
 * the container and starts the load with a BannerAdListener that holds its owner only weakly.
 * loadNext pops the next queued request and passes it to loadAd. On success the listener drops the
 * loading placeholder, shows the ad, records which network filled it in lastResult and empties the
 * queue. On failure it tears down the ad view and, for some error codes, moves on to the next
 * queued request.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.base.NativeAds.NativeBanner.blAdMobNativeBannerAdView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

public final class BannerAds {
    /**
     * Callback for both ad kinds; the weak reference lets a BannerAds be collected while a load is
     * still pending, and in that case the load and failure callbacks return early.
     */
    public static final class BannerAdListener extends AdListener {
        public final WeakReference<BannerAds> owner;

        public BannerAdListener(BannerAds bannerAds) {
            owner = new WeakReference<>(bannerAds);
        }

        /**
         * Searches the tree depth-first and returns a code for the first ViewGroup whose class
         * name starts with one of six prefixes (2 to 7, in the order tested), or 99 when none
         * matches. Plain Views are skipped and never matched.
         */
        public static int detectMediation(ViewGroup g) {
            int count = g.getChildCount();
            for (int i = 0; i < count; ++i) {
                View child = g.getChildAt(i);
                if (!(child instanceof ViewGroup)) {
                    continue;
                }
                String name = child.getClass().getName();
                if (name.startsWith("com.millennialmedia.")) {
                    return 2;
                } else if (name.startsWith("com.inmobi.")) {
                    return 3;
                } else if (name.startsWith("com.vpon.")) {
                    return 4;
                } else if (name.startsWith("com.smaato.")) {
                    return 5;
                } else if (name.startsWith("com.facebook.")) {
                    return 6;
                } else if (name.startsWith("com.mopub.")) {
                    return 7;
                }
                // Recursion returns 99 for no match, so only a real code stops the scan of the
                // remaining siblings.
                int mediation = detectMediation((ViewGroup) child);
                if (mediation != 99) {
                    return mediation;
                }
            }
            return 99;
        }

        /**
         * Determines if there is an AdMob ad view in the tree
         */
        public static boolean containsAdView(ViewGroup g) {
            // Like detectMediation, this looks only at ViewGroup children and recurses into those
            // that do not match. AdView and NativeAdView match by exact class name, so a subclass
            // is found only through the internal-package prefix or the name suffix.
            final String VIEW2 = AdView.class.getName();
            final String VIEW3 = NativeAdView.class.getName(); // native
            int count = g.getChildCount();
            for (int i = 0; i < count; ++i) {
                View child = g.getChildAt(i);
                if (!(child instanceof ViewGroup)) {
                    continue;
                }
                String name = child.getClass().getName();
                if (name.startsWith("com.google.android.gms.ads.internal.") ||
                        name.equals(VIEW2) ||
                        name.equals(VIEW3) || // native
                        name.endsWith("blAdMobNativeBannerAdView") ||
                        name.equals("com.google.ads.AdView") ||
                        containsAdView((ViewGroup) child)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Turns off focusability on the group and, recursively, on every descendant; a null group
         * or a null child is skipped.
         */
        public static void disableFocus(final ViewGroup g) {
            if (g == null) return;
            g.setFocusable(false);
            final int count = g.getChildCount();
            for (int i = 0; i < count; ++i) {
                View child = g.getChildAt(i);
                if (child == null) continue;
                if (child instanceof ViewGroup) {
                    disableFocus((ViewGroup) child);
                } else {
                    child.setFocusable(false);
                }
            }
        }

        @Override
        public void onAdLoaded() {
            BannerAds bannerAds = owner.get();
            if (bannerAds == null) return;
            int mediation = 0; // 0: no ad view, 1: AdMob, 2..7: other ad networks, 99: unknown

            // remove the wait loading view
            final ViewGroup g = bannerAds.container;
            if (g != null) {
                // Only the first child with the placeholder id is removed; breaking right after
                // removeViewAt keeps the loop from reading shifted indices against the old count.
                final int count = g.getChildCount();
                for (int i = 0; i < count; ++i) {
                    View child = g.getChildAt(i);
                    if ((child != null) && (child.getId() == R.id.pad_wait_loading)) {
                        g.removeViewAt(i);
                        break;
                    }
                }
            }

            // find the ad view
            ViewGroup adViewGroup = null;
            if (g != null) {
                final String VIEW = AdView.class.getName();
                // The child count is read again because the placeholder may just have been
                // removed.
                int count = g.getChildCount();
                for (int i = 0; i < count; ++i) {
                    View child = g.getChildAt(i);
                    if (!(child instanceof ViewGroup)) continue;
                    String name = child.getClass().getName();
                    // Only direct children are checked, by exact class name or by the native
                    // banner suffix, and the first match wins.
                    if (name.equals(VIEW) || //
                            name.endsWith("blAdMobNativeBannerAdView") || //
                            name.equals("com.google.ads.AdView")) {
                        adViewGroup = (ViewGroup) child;
                        break;
                    }
                }
            }
            // An ad view with no children counts as not loaded, so mediation stays 0 and nothing
            // is made visible.
            if ((adViewGroup != null) && (adViewGroup.getChildCount() != 0)) {
                disableFocus(adViewGroup);
                mediation = detectMediation(adViewGroup);
                // When no other network prefix is found but an AdMob view sits inside, the fill is
                // recorded as 1; otherwise 99 stays to mean unknown.
                if (mediation == 99) {
                    if (containsAdView(adViewGroup)) {
                        mediation = 1;
                    }
                }
                if (bannerAds.adView != null) {
                    bannerAds.adView.setVisibility(View.VISIBLE);
                }
                // The native banner is shown here because loadAd added it as GONE.
                if ((bannerAds.nativeBanner != null) && (bannerAds.nativeBanner instanceof View)) {
                    View nativeBanner = (View) bannerAds.nativeBanner;
                    nativeBanner.setVisibility(View.VISIBLE);
                    disableFocus((ViewGroup) bannerAds.nativeBanner);
                }
            }

            switch (mediation) {
                case 0:
                case 1:
                case 2:
                case 3:
                default:
                    break;
            }

            // A successful load ends the fallback chain, so any remaining queued requests are
            // dropped.
            bannerAds.lastResult = mediation;
            ((ArrayList) bannerAds.pendingQueue.target).clear();
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(final LoadAdError loadAdError) {
            BannerAds bannerAds = owner.get();
            if (bannerAds == null) return;
            final FragmentResultHandler pendingQueue = bannerAds.pendingQueue;
            // Reset to 0, the same value onAdLoaded records when no ad view was found.
            bannerAds.lastResult = 0;
            if (bannerAds.container != null) {
                // Both views are detached, destroyed and nulled so the next loadAd starts from an
                // empty slot. An exception during teardown is swallowed so the queue handling
                // below still runs.
                try {
                    if (bannerAds.adView != null) {
                        bannerAds.container.removeView(bannerAds.adView);
                        bannerAds.adView.destroy();
                        bannerAds.adView = null;
                    }
                    if (bannerAds.nativeBanner != null) {
                        if (bannerAds.nativeBanner instanceof View) {
                            bannerAds.container.removeView((View) bannerAds.nativeBanner);
                        }
                        bannerAds.nativeBanner.Destroy();
                        bannerAds.nativeBanner = null;
                    }
                } catch (Throwable ignored) {
                }
                // The queue is consulted only while the container is set and non-empty. For codes
                // 3 and 9 the next request is loaded through loadNext, which removes it from the
                // queue. Any other code discards all remaining requests.
                if (((ArrayList) pendingQueue.target).size() > 0) {
                    switch (loadAdError.getCode()) {
                        case 3:
                            // fall through
                        case 9:
                            // try the next queued request
                            bannerAds.loadNext(bannerAds.container.getContext(), bannerAds.container);
                            break;
                        default:
                            ((ArrayList) pendingQueue.target).clear();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Queue of NamedOption requests, held as the list in target, that loadNext consumes from the
     * front.
     */
    public final FragmentResultHandler pendingQueue;
    /**
     * Mediation code from the last load: 0 after a failure or when no ad view was found, otherwise
     * the value computed in onAdLoaded.
     */
    public int lastResult;
    /**
     * Set by each loadAd call before anything can fail; the listener uses it to remove the
     * placeholder and to start retries.
     */
    public ViewGroup container;
    /**
     * An adType 0 load sets adView and nulls nativeBanner; a usable native view does the reverse.
     */
    public NativeBannerAd nativeBanner;
    public com.google.android.gms.ads.AdView adView;

    public BannerAds() {
        lastResult = 0;
        pendingQueue = new FragmentResultHandler(1);
    }

    /**
     * Works out an anchored banner size from the display width and the screen height in dp.
     * Example: width 400 dp and height 800 dp give a cap of min(90, 120) = 90. Since 400 is at
     * most 432, round(400 / 320 * 50) = 63, which stays 63 after clamping. At 800 dp wide the
     * first branch gives round(98.9) = 99, cut to 90.
     */
    public static com.google.android.gms.ads.AdSize computeAdSize(final Context ctx) {
        // fetch display
        final Display display = ScreenUtils.getDisplay(ctx);
        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // calculate
        final int widthDp = (int) (outMetrics.widthPixels / outMetrics.density);
        com.google.android.gms.ads.AdSize adSize;

        // get screen heightDp, -1 if unknown
        final Resources resources = (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx)
                .getResources();
        DisplayMetrics displayMetrics;
        final int heightDp;
        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && resources.getConfiguration() != null) {
            heightDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        } else {
            heightDp = -1;
        }
        if (heightDp == -1) {
            adSize = AdSize.INVALID;
        } else {
            // height limit: 15% of the screen height, at most 90dp
            final int minHeight = Math.min(90, Math.round(heightDp * 0.15f));
            int heightValue;
            if (widthDp > 655) {
                heightValue = Math.round(widthDp / 728.0f * 90.0f);
            } else if (widthDp > 632) {
                heightValue = 81;
            } else if (widthDp > 526) {
                heightValue = Math.round(widthDp / 468.0f * 60.0f);
            } else if (widthDp > 432) {
                heightValue = 68;
            } else {
                heightValue = Math.round(widthDp / 320.0f * 50.0f);
            }
            // The lower bound is applied last, so 50 is returned even when 15% of the screen is
            // smaller: a 300 dp high screen caps at 45 but still yields 50.
            heightValue = Math.max(Math.min(heightValue, minHeight), 50);

            adSize = new AdSize(widthDp, heightValue);
        }
        adSize.anchoredAdaptive = true;
        return adSize;
    }

    /**
     * adType 1 loads a native banner into adView_, adType 0 builds a Google Mobile Ads AdView, and
     * any other value loads nothing. An itemWidth of -1 makes the native banner fill the parent's
     * width. Every Throwable is swallowed, so a failure partway leaves container set and possibly
     * a view already added.
     */
    public final void loadAd(final Context ctx, final ViewGroup container, final String adUnitId,
                        final int adType, final boolean anchored, final boolean collapsible_,
                        final blAdMobNativeBannerAdView adView_, int itemWidth, final int itemHeight) {
        this.container = container;

        final AdRequest.Builder builder = new AdRequest.Builder();
        try {
            if (adType == 1) { // NativeAd
                if (BannerViewChecker.isUsable(adView_)) {
                    // Kept GONE until onAdLoaded finds it with children and shows it.
                    adView_.setVisibility(View.GONE);
                    final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            itemWidth == -1 ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    container.addView(adView_, lp);

                    adView = null;
                    nativeBanner = adView_;
                    // The native view loads with its own BannerAdListener; an unusable view is
                    // skipped entirely, leaving adView and nativeBanner unchanged.
                    adView_.LoadAd(ctx, adUnitId, itemWidth, itemHeight, new BannerAdListener(this));
                }
                builder.build();
            } else if (adType == 0) { // AdMobAd
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(ctx);
                adView.setAdUnitId(adUnitId);
                adView.setAdListener(new BannerAdListener(this));
                if (anchored) {
                    adView.setAdSize(computeAdSize(ctx));
                    int showPos = 0; // 0: not collapsible, 1: top, 2: bottom
                    // Collapsing is only tried for an Activity context whose content view exists;
                    // otherwise showPos stays 0 and no extras are sent.
                    if (collapsible_ && ctx instanceof Activity) {
                        final View root = ActivityBase.getContentView((Activity) ctx);
                        if (root != null) {
                            final int[] rootPos = new int[2];
                            root.getLocationInWindow(rootPos);
                            final int rootTop = rootPos[1];
                            final int rootHeight = root.getHeight();
                            final int rootBottom = rootTop + rootHeight;
                            final int[] containerPos = new int[2];
                            container.getLocationInWindow(containerPos);
                            final int containerTop = containerPos[1];
                            final int containerHeight = container.getHeight();
                            // The container must start inside the root, and its bottom may
                            // overhang the root's bottom by at most 16 dp. Zero heights, as before
                            // layout, skip collapsing. Example: a root at 0 with height 2000 px
                            // gives an edge of 800, so a container starting at 100 is top, one at
                            // 1500 is bottom, and one at 1000 is neither.
                            if (rootHeight > 0 && containerHeight > 0 && containerTop >= rootTop
                                    && containerTop <= rootBottom - (containerHeight - ScreenUtils.dpToPx(16))) {
                                // the container must lie within the top or bottom 2/5 of the root view
                                final int edge = rootHeight * 2 / 5;
                                if (containerTop <= rootTop + edge) {
                                    showPos = 1;
                                } else if (containerTop >= rootBottom - edge) {
                                    showPos = 2;
                                }
                            }
                        }
                    }
                    if (showPos != 0) {
                        final Bundle extras = new Bundle();
                        extras.putString("collapsible", showPos == 1 ? "top" : "bottom");
                        // Each request gets a fresh random id alongside the placement, and both
                        // are sent as AdMobAdapter network extras.
                        extras.putString("collapsible_request_id", UUID.randomUUID().toString());
                        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                    }
                } else {
                    // Non-anchored requests use the fixed standard banner size and never collapse.
                    adView.setAdSize(AdSize.BANNER);
                }

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                container.addView(adView, lp);

                AdRequest adRequest = builder.build();
                adView.loadAd(adRequest);

                // The field is set only after loadAd is called, because until here the local of
                // the same name shadows it.
                this.adView = adView;
                nativeBanner = null;
            } else {
                builder.build();
            }
        } catch (Throwable ignored) {
        }
    }

    public final boolean loadNext(final Context ctx, final ViewGroup container) {
        final NamedOption namedOption;
        // Takes the head of the queue; false means nothing was queued and no load started.
        if (((ArrayList) pendingQueue.target).size() == 0) {
            namedOption = null;
        } else {
            namedOption = (NamedOption) ((ArrayList) pendingQueue.target).remove(0);
        }
        if (namedOption == null) return false;
        // Both banner request types map to adType 0 with enabled as the anchored flag, and only
        // CollapsibleBannerRequest asks for collapsing. A NativeBannerRequest maps to adType 1
        // with full parent width and its slot as item height. Any other option type is removed
        // without loading, yet true is still returned.
        if (namedOption instanceof BannerRequest
                || namedOption instanceof CollapsibleBannerRequest) {
            final boolean anchored = namedOption.enabled;
            loadAd(ctx, container, namedOption.name, 0, anchored,
                    namedOption instanceof CollapsibleBannerRequest, null, 0, 0);
        } else if (namedOption instanceof NativeBannerRequest) {
            NativeBannerRequest request = (NativeBannerRequest) namedOption;
            loadAd(ctx, container, request.name, 1, request.enabled, false, request.view, -1, request.slot);
        }
        return true;
    }

}
