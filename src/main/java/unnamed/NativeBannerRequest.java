/*
 * Pairs a native banner ad view with a slot number, passing a fixed id string and false to
 * NamedOption.
 */
package unnamed;

import com.lorsaza.gphone.base.NativeAds.NativeBanner.blAdMobNativeBannerAdView;

public final class NativeBannerRequest extends NamedOption {
  public final blAdMobNativeBannerAdView view;
  public final int slot;

  public NativeBannerRequest(blAdMobNativeBannerAdView view, int slot) {
    super("ca-app-pub-0000000000000000/0000000000", false);
    this.view = view;
    this.slot = slot;
  }
}
