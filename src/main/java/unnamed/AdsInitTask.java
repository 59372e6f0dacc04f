/*
 * Starts the Mobile Ads SDK and reports the outcome to one AdContainer callback. start() registers
 * a completion listener and calls MobileAds.initialize; the success path sets
 * AdContainer.initialized true and initState to 2, and if anything throws during setup the catch
 * sets initialized false and initState to 2 instead. Either way the callback is notified with the
 * resulting flag.
 */
package unnamed;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitTask extends ApiCallbacks.ApiCallback {

    public final BaseApp context;
    public final AdContainer.AdLoadCallback callback;




    public AdsInitTask(BaseApp context, AdContainer.AdLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }




    @Override
    public final void start() {
        try {

            BaseApp app = context;
            OnInitializationCompleteListener listener = new OnInitializationCompleteListener() {

                @Override
                public final void onInitializationComplete(InitializationStatus status) {
                    MobileAds.getInitializationStatus();
                    // Both shared fields are written together under the AdContainer class lock, so
                    // other code taking the same lock never sees one updated without the other.
                    synchronized (AdContainer.class) {
                        AdContainer.initialized = true;
                        AdContainer.initState = 2;
                    }
                    // The flag is read again outside the lock, so the value passed is whatever
                    // AdContainer.initialized holds at that moment.
                    AdContainer.notifyAdCallback(callback, AdContainer.initialized);
                }
            };

            MobileAds.initialize(app, listener);

        } catch (Throwable t) {
            // initialization failed: mark as finished without ads
            synchronized (AdContainer.class) {
                AdContainer.initialized = false;
                AdContainer.initState = 2;
            }
            AdContainer.notifyAdCallback(callback, AdContainer.initialized);
        }
    }
}
