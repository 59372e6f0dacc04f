/*
 * Callback that acts once the ad host reports a successful load. It wires up the host's container
 * view, fills the holder's pending queue with ad requests in priority order, then asks the holder
 * to load the next one. The order is: a collapsible banner (throttled per activity class outside
 * the about screen), then a native banner when ads are allowed and the usable height is at least
 * 500 dp, and finally a regular banner. Throttle times sit in the shared
 * DefaultAdManager.lastLoadTimes map, so they persist across loader instances.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import androidx.collection.MutableObjectLongMap;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.wnd.AboutWnd;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.lorsaza.gphone.base.NativeAds.NativeBanner.blAdMobNativeBannerAdView;
import com.lorsaza.gphone.base.ad.blAdMobContainerView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

public final class AdBannerLoader implements AdContainer.AdLoadCallback {
    public final Activity activity;
    public final AdContainer adHost;
    public final AdContainer.AdCallback listener;

    public AdBannerLoader(AdContainer adHost, AdContainer.AdCallback adCallback, Activity activity) {
        this.adHost = adHost;
        this.listener = adCallback;
        this.activity = activity;
    }

    @Override // unnamed.AdContainer.AdLoadCallback
    public void onResult(boolean loaded) {
        BannerAds adHolder;
        // A failed load or a missing holder ends here with nothing changed, and so does a missing
        // container view below.
        if (!loaded || (adHolder = this.adHost.adHolder) == null) {
            return;
        }
        AdContainer adContainer = this.adHost;
        final AdContainer.AdCallback adCallback = this.listener;
        final Activity activity = this.activity;
        blAdMobContainerView containerView = adContainer.containerView;
        if (containerView == null) {
            return;
        }
        // The callback is always cast to ServiceKey, so any other AdCallback type throws
        // ClassCastException here.
        ServiceKey callbackHandler = (ServiceKey) adCallback;
        containerView.adUnitId = callbackHandler.tag;
        containerView.adController = FragmentPostHelper.SingletonHolder.instance;
        LayoutTransition layoutTransition = new LayoutTransition();
        // Types 0 and 1 are CHANGE_APPEARING and CHANGE_DISAPPEARING, so siblings jump instead of
        // animating when the ad view is added or removed. Children appearing or disappearing still
        // animate.
        layoutTransition.disableTransitionType(0);
        layoutTransition.disableTransitionType(1);
        containerView.setLayoutTransition(layoutTransition);
        View findViewById = containerView.findViewById(R.id.ibtn_go_premium);
        if (findViewById != null) {
            findViewById.setOnClickListener(new PremiumClickListener(callbackHandler, activity));
        }
        ArrayList arrayList = new ArrayList();
        boolean isAbout = activity instanceof AboutWnd;
        // About and preference screens share one unit id; every other activity gets the other.
        String bannerUnitId = !isAbout && !(activity instanceof PrefWnd)
                ? "ca-app-pub-0000000000000000/1111111111"
                : "ca-app-pub-0000000000000000/2222222222";
        addBanner: {
            // outside the about screen the collapsible banner is requested at most once a minute per activity class
            if (!isAbout) {
                Class activityClass = activity.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                MutableObjectLongMap lastLoadTimes = DefaultAdManager.lastLoadTimes;
                int index = lastLoadTimes.findKeyIndex(activityClass);
                // Example: a last load at 100000 ms and a current time of 130000 ms gives 130000 <
                // 160000, so the collapsible banner is skipped. At 170000 ms it is added and
                // 170000 is stored. A class not yet in the map counts as time 0.
                if (currentTimeMillis < (index >= 0 ? lastLoadTimes.values[index] : 0L) + 60000L) {
                    break addBanner;
                }
                // The time is stored only when the request is actually added, so skipped attempts
                // do not push the window forward.
                lastLoadTimes.set(activityClass, currentTimeMillis);
            }
            arrayList.add(new CollapsibleBannerRequest(bannerUnitId, true));
        }
        if (DefaultAdManager.isAllowed(activity)) {
            Point point = new Point();
            ScreenUtils.getUsableSize(activity, point);
            point.set(ScreenUtils.pxToDp(point.x), ScreenUtils.pxToDp(point.y));
            // The height is compared after the px-to-dp conversion, so the 500 threshold does not
            // depend on screen density.
            if (point.y >= 500) {
                // The minimum height is a dimension resource converted to dp and raised to at
                // least 80; for example, a 60 dp dimension yields 80.
                int minHeight = ScreenUtils.pxToDp(activity.getResources().getDimensionPixelSize(2131165285));
                if (minHeight < 80) {
                    minHeight = 80;
                }
                RemoteConfigManager configHolder = CoroutineUtils.initAndFetchConfig();
                FirebaseRemoteConfig remoteConfig = configHolder.remoteConfig;
                String nativeAdUnitId = null;
                // If the config is not initialized, or getString throws, the unit id stays null,
                // and the native view is still created with it.
                if (remoteConfig != null && configHolder.initialized) {
                    try {
                        nativeAdUnitId = remoteConfig.getString("native_ad_unit_id");
                    } catch (Throwable ignored) {
                    }
                }
                blAdMobNativeBannerAdView nativeBannerAdView = new blAdMobNativeBannerAdView(activity, nativeAdUnitId, "light_theme");
                arrayList.add(new NativeBannerRequest(nativeBannerAdView, minHeight));
            }
        }
        // This banner is added in every case, so the queue always holds at least one request.
        arrayList.add(new BannerRequest("ca-app-pub-0000000000000000/3333333333", true));
        // The pending queue is replaced rather than appended to, so requests left from an earlier
        // load are dropped. The local list is cleared only after addAll has copied its elements.
        FragmentResultHandler pendingQueue = adHolder.pendingQueue;
        ((ArrayList) pendingQueue.target).clear();
        ((ArrayList) pendingQueue.target).addAll(arrayList);
        arrayList.clear();
        adHolder.loadNext(activity, containerView);
    }
}
