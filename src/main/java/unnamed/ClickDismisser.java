/*
 * Ends a privacy-options click: it cancels the toast shown while the form was loading, refreshes
 * the preference summary, and hides the preference once privacy options are no longer required.
 */
package unnamed;

import android.widget.Toast;

import androidx.preference.Preference;

public final class ClickDismisser {

    public final Toast toast;
    public final Preference preference;

    public ClickDismisser(Toast toast, Preference preference) {
        this.toast = toast;
        this.preference = preference;
    }

    public final void dismiss() {
        if (toast != null) {
            toast.cancel();
        }
        final var sth = preference;
        PreferenceSummaries.updateSummary(sth);
        if (!GdprConsent.isPrivacyOptionsRequired()) {
            sth.setVisible(false);
        }
    }
}
