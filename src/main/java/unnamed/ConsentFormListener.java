/*
 * Runs when the consent form closes: logs any form error, records the resulting consent status and
 * a timestamp in the "_AdConset" cache, then reports success to the callback.
 */
package unnamed;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {
   public final Activity activity;
   public final ConsentResultHandler callback;

   public ConsentFormListener(Activity activity, ConsentResultHandler callback) {
      this.activity = activity;
      this.callback = callback;
   }

   @Override
   public final void onConsentFormDismissed(FormError error) {
      Activity activity = this.activity;
      ConsentResultHandler callback = this.callback;
      if (error != null) {
         DiagnosticLog.logInfo(activity, "show consent form err: " + GdprConsent.describeFormError(error));
      }
      // Status values follow the UMP constants: 0 unknown, 1 not required, 2 required, 3 obtained,
      // so only 1 gives false below.
      int status = GdprConsent.getConsentInformation().getConsentStatus();
      // true for status 0, 2 and 3
      boolean requiresConsent = status == 2 || status == 3 || status == 0;
      BaseApp.AppAccess.getInstance();
      SettingsItem event = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("_AdConset");
      MmkvPrefs.Editor builder = event.new Editor();
      builder.putBoolean("r", requiresConsent);
      builder.putInt(status, "s2");
      builder.putLong(System.currentTimeMillis(), "t");
      builder.commit(false);
      // The callback gets true only when the form closed without an error, whatever the status.
      callback.accept(error == null);
   }
}
