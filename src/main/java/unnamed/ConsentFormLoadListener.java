/*
 * After a consent form loads, shows it only when the consent status equals 2 and the activity's
 * window is still valid. Every other path reports false to the callback at once. A shown form
 * reports through a ConsentFormListener built with the same activity and callback.
 */
package unnamed;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormLoadListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {

    public final Activity activity;
    public final ConsentResultHandler callback;

    public ConsentFormLoadListener(Activity activity, ConsentResultHandler callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override  // com.google.android.ump.UserMessagingPlatform$OnConsentFormLoadSuccessListener
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        Activity activity = this.activity;
        final ConsentResultHandler callback = this.callback;
        if (GdprConsent.getConsentInformation().getConsentStatus() == 2) {
            // A window that fails this check cannot host the form, so the callback gets false
            // instead of no answer at all.
            if (BaseFragmentWnd.IsWndInvalid(activity)) {
                callback.accept(Boolean.FALSE);
            } else {
                consentForm.show(activity, new ConsentFormListener(activity, callback));
            }
        } else {
            callback.accept(Boolean.FALSE);
        }
    }
}
