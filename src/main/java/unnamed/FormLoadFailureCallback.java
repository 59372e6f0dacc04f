/*
 * When the consent form fails to load, logs the error's description against the activity and then
 * answers the consent handler with false, so the consent flow goes on without showing a form.
 */
package unnamed;

import android.app.Activity;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The consent form could not be loaded: logs why and goes on without it.
 */
public final class FormLoadFailureCallback implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final Activity activity;
    public final ConsentResultHandler callback;

    public FormLoadFailureCallback(Activity activity, ConsentResultHandler callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onConsentFormLoadFailure(FormError formError) {
        Logger2.logNoStack(activity, "load consent form err: " + GdprConsent.describeFormError(formError));
        // Calling back even on failure keeps the handler from waiting forever for an answer.
        callback.accept(Boolean.FALSE);
    }
}
