// Stand-in for com.google.android.gms.ads.VideoController (play-services-ads, not served here):
// there is never a video.
package com.google.android.gms.ads;

public final class VideoController {
    public boolean hasVideoContent() {
        return false;
    }
}
