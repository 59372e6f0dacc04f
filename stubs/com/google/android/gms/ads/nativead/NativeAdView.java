// Stand-in for com.google.android.gms.ads.nativead.NativeAdView (play-services-ads, not served
// here): a plain frame; no native ad is ever bound to it.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}
