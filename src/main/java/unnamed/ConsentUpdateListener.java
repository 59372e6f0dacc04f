/*
 * Handles a successful consent-information refresh by recording the current consent status in the
 * "_AdConset" cache and then either letting the caller continue or showing the consent form. The
 * caller continues through MainWnd.ConsentHelper.proceed when ads may already be requested, or
 * when the activity is invalid or no form is available. Otherwise the form is loaded and its
 * outcome goes to a ConsentResultHandler that wraps the same helper.
 */
package unnamed;

import android.app.Activity;

import com.lorsaza.gphone.ap.main.MainWnd;
import com.google.android.ump.UserMessagingPlatform;
import com.google.android.ump.ConsentInformation;

public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final MainWnd.ConsentHelper callback;
    public final Activity activity;

    public ConsentUpdateListener(Activity activity, MainWnd.ConsentHelper callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        Activity activity = this.activity;
        MainWnd.ConsentHelper callback = this.callback;
        int status = GdprConsent.getConsentInformation().getConsentStatus();
        // The "r" flag is true for REQUIRED, OBTAINED and UNKNOWN; any other status leaves it
        // false.
        boolean ok = false;
        switch (status) {
            case ConsentInformation.ConsentStatus.REQUIRED:
            case ConsentInformation.ConsentStatus.OBTAINED:
            case ConsentInformation.ConsentStatus.UNKNOWN:
                ok = true;
                break;
        }

        BaseApp.AppAccess.getInstance();
        final SettingsItem prefs = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("_AdConset");
        final MmkvPrefs.Editor editor = prefs.new Editor();
        // Stores the flag, the raw status and the current time in milliseconds under the keys r,
        // s2 and t.
        editor.putBoolean("r", ok);
        editor.putInt(status, "s2");
        editor.putLong(System.currentTimeMillis(), "t");
        editor.commit(false);
        if (GdprConsent.canRequestAds()) {
            callback.proceed();
        } else if (!BaseFragmentWnd.IsWndInvalid(activity) && GdprConsent.getConsentInformation().isConsentFormAvailable()) {
            final var resultHandler = new ConsentResultHandler(callback);
            if (!GdprConsent.getConsentInformation().isConsentFormAvailable()) {
                resultHandler.accept(Boolean.FALSE);
                return;
            }

            try {
                final var dismissedCallback = new ConsentFormLoadListener(activity, resultHandler);
                final var failedCallback = new FormLoadFailureCallback(activity, resultHandler);

                // Both the form-loaded listener and the load-failure listener get the same
                // handler, so either path reports back to the helper.
                UserMessagingPlatform.loadConsentForm(activity, dismissedCallback, failedCallback);
            } catch (Throwable err) {
                Logger2.logError(activity, "load consent form err", err, false);
                resultHandler.accept(Boolean.FALSE);
            }
        } else {
            callback.proceed();
        }
    }
}
