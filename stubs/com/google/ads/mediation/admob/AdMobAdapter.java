// Stand-in for com.google.ads.mediation.admob.AdMobAdapter (play-services-ads, not served here):
// only its name is used, as the key of the AdMob network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
