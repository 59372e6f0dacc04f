package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorsaza.gphone.base.NativeAds.NativeAdIconView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

/** Wrapper around a native ad that UI code binds to. */
public interface NativeAdHandler {
    /**
     * Read-only text fields of the ad.
     */
    String getHeadline();
    String getBody();
    String getCallToAction();
    boolean hasVideo();
    void setMuted(boolean muted);

    void setIconImage(ImageView imageView);

    void Destroy();

    void populateContainer(ViewGroup parent);

    /** Binds this ad to the given ad view together with the given views. */
    void bindNativeAd(NativeAdView adView, ArrayList views);

    void setIconView(NativeAdIconView iconView);

    boolean isReady();
}
