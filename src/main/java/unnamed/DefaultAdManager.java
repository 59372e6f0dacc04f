package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.collection.MutableObjectLongMap;

/**
 * The banner manager of the app's windows: a window loads its banner after the ads SDK is set up,
 * and only while the licensed features are off.
 */
public final class DefaultAdManager extends AdContainer {
    /** When each window class last added a banner, in ms. */
    public static final MutableObjectLongMap<Class> lastLoadTimes = new MutableObjectLongMap<>();

    public static boolean isAdsEnabled(Context context) {
        return !Features.instance.licenseActive.get();
    }

    public static boolean isAllowed(Activity activity) {
        return isAdsEnabled(activity) && GdprConsent.canRequestAds();
    }

    /**
     * Posts the ads setup to the window; the tag names the place the banner is shown in.
     */
    public final void loadAd(Activity activity, String tag) {
        if (!isAdsEnabled(activity) || !(activity instanceof MainThreadPoster)) {
            return;
        }
        ((MainThreadPoster) activity).Post(new ActivityAdInitializer(activity, new ServiceKey(this, tag), this));
    }
}
