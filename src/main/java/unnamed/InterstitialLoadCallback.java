/*
 * When the result succeeds, starts an interstitial ad load with the activity's application
 * context. The WindowRefreshHelper is passed as the load callback and keeps the loaded ad and a
 * loading flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialLoadCallback implements AdContainer.AdLoadCallback {
    public final WindowRefreshHelper callback;
    public final Activity activity;
    public InterstitialLoadCallback(WindowRefreshHelper windowRefreshHelper, Activity activity) {
        this.callback = windowRefreshHelper;
        this.activity = activity;
    }
    @Override
    public final void onResult(boolean success) {
        AdActivityHost adActivityHost = this.callback;
        // A failed result returns at once, so even the getInstance call at the end is skipped.
        if (!success) {
            return;
        }
        try {
            Context applicationContext = this.activity.getApplicationContext();
            AdRequest adRequestBuild = new AdRequest.Builder().build();
            // Clears any earlier ad and sets loading before the request is sent. If building or
            // loading throws, the catch sets the flag back to false.
            adActivityHost.loadedAd = null;
            adActivityHost.loading = true;
            InterstitialAd.load(applicationContext, "ca-app-pub-0000000000000000/0000000000", adRequestBuild, adActivityHost);
        } catch (Throwable unused) {
            adActivityHost.loading = false;
        }
        WindowRefreshHelper.getInstance();
    }
}
