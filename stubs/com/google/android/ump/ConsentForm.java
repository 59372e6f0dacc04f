// Stand-in for com.google.android.ump.ConsentForm (user-messaging-platform, not served here):
// there is never a form to show.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener onDismissed);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
