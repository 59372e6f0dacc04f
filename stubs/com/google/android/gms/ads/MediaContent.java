// Stand-in for com.google.android.gms.ads.MediaContent (play-services-ads, not served here).
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
