/*
 * Shows the privacy-options consent form from a preference click. A long toast is shown first and
 * wrapped in a ClickDismisser together with the preference. Each path that does not reach the form
 * dismisses the toast at once; otherwise the form listener receives the dismisser.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import androidx.preference.Preference;

import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PrivacyOptionsClickListener implements Preference.OnPreferenceClickListener {
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final var context = preference.getContext();
        if (!(context instanceof Activity)) {
            // Returning false reports the click as unhandled when the preference's context is not
            // an Activity.
            return false;
        }

        final var aContext = (Activity) context;
        var toast = SolarUtils.showToastRes(aContext, 2131886373, Toast.LENGTH_LONG);
        final var dismisser = new ClickDismisser(toast, preference);

        final AtomicBoolean consentInitialized = GdprConsent.sRequested;
        // Pro users, and users for whom privacy options are not required, get no form.
        if (BaseApp.AppAccess.getInstance().isPro()) {
            dismisser.dismiss();
            return true;
        } else if (!GdprConsent.isPrivacyOptionsRequired()) {
            dismisser.dismiss();
            return true;
        }

        if (BaseFragmentWnd.IsWndInvalid(aContext)) {
            dismisser.dismiss();
            return true;
        }

        try {
            final var formListener = new PrivacyOptionsFormListener(aContext, dismisser);
            UserMessagingPlatform.showPrivacyOptionsForm(aContext, formListener);
        } catch (Throwable t) {
            // Any failure while showing the form is logged and the toast dismissed, and the click
            // still counts as handled.
            Logger2.logError(aContext, "show privacy options form err", t, false);
            dismisser.dismiss();
        }
        return true;
    }
}
