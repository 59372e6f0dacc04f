package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * A native banner placed in a banner slot; it follows the window's pause, resume and destroy.
 */
public interface NativeBannerAd {
    void LoadAd(Context context, String adUnitId, int widthDp, int heightDp, AdListener listener);

    void Pause();

    void Resume();

    void Destroy();
}
