package unnamed;

import android.content.Context;

import com.lorsaza.gphone.base.NativeAds.NativeBanner.blAdMobNativeBannerAdView;

/**
 * Loader that fills the native banner cache ahead of time, for the unit MainWnd checks before
 * preloading.
 */
public final class BannerAdLoader extends NativeBannerAdLoader {
    public BannerAdLoader(Context context, boolean autoWidth, blAdMobNativeBannerAdView adView) {
        super(context, autoWidth, adView);
    }

    @Override
    public final String getAdUnitId() {
        return "ca-app-pub-0000000000000000/0000000000";
    }
}
