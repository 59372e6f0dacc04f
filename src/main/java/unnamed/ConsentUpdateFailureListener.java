/*
 * Handles a failed consent-information update by logging the form error without a stack trace and
 * then letting the consent flow go on.
 */
package unnamed;

import android.app.Activity;

import com.lorsaza.gphone.ap.main.MainWnd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    public final Activity activity;
    public final MainWnd.ConsentHelper callback;

    public ConsentUpdateFailureListener(Activity activity, MainWnd.ConsentHelper callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        final String msg = "update consent info err: " + GdprConsent.describeFormError(formError);
        final Activity activity = this.activity;
        Logger2.logNoStack(activity, msg);
        // Proceeding despite the error keeps the caller from waiting forever on a consent update
        // that will not arrive.
        callback.proceed();
    }

}
