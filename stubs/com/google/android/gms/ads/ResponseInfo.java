// Stand-in for com.google.android.gms.ads.ResponseInfo (play-services-ads, not served here): no
// ad network ever answers.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private ResponseInfo() {
    }
}
