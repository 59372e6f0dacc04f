/*
 * When the consent form is dismissed, logs any form error and records whether privacy options
 * count as required, based on the current consent status. That flag, the status and the time are
 * stored in the "_AdConset" cache, and then the callback is dismissed.
 */
package unnamed;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class PrivacyOptionsFormListener implements ConsentForm.OnConsentFormDismissedListener {
    public final Activity activity;
    public final ClickDismisser callback;

    public PrivacyOptionsFormListener(Activity activity, ClickDismisser callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onConsentFormDismissed(FormError error) {
        Activity activity = this.activity;
        ClickDismisser clickDismisser = this.callback;
        if (error != null) {
            Logger2.logNoStack(activity, "show privacy options form err: " + GdprConsent.describeFormError(error));
        }
        // Everything below runs whether or not an error was reported.
        int privacyOptionsRequirementStatus = GdprConsent.getConsentInformation().getConsentStatus();
        // Statuses 0, 2 and 3 count as required; any other value stores false.
        boolean required = privacyOptionsRequirementStatus == 2 || privacyOptionsRequirementStatus == 3 || privacyOptionsRequirementStatus == 0;
        BaseApp.AppAccess.getInstance();
        SettingsItem orCreateCache = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("_AdConset");
        MmkvPrefs.Editor editor = orCreateCache.new Editor();
        editor.putBoolean("r", required);
        editor.putInt(privacyOptionsRequirementStatus, "s2");
        editor.putLong(System.currentTimeMillis(), "t");
        editor.commit(false);
        clickDismisser.dismiss();
    }
}
