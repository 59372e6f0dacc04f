/*
 * Callback pair reporting whether a native ad loaded or failed.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;

public interface AdLoadCallback {

    void onAdLoaded(NativeAdHandler nativeAdHandler);

    void onAdFailedToLoad(LoadAdError adError);
}
