/*
 * Sets a preference summary from GDPR consent. Outside GDPR it uses 2131886229. Under GDPR,
 * lacking basic consent clears the summary, full consent uses 2131886229, and basic-only consent
 * uses 2131886227.
 */
package unnamed;

import android.content.Context;

import androidx.preference.Preference;

public abstract class PreferenceSummaries {
    public static void updateSummary(Preference preference) {
        var context = preference.getContext();
        if (GdprConsent.isGdprApplies(context)) {
            if (!GdprConsent.hasBasicConsent(context)) {
                preference.setSummary("");
            } else {
                var res = (GdprConsent.hasFullConsent(context)) ? 2131886229 : 2131886227;
                preference.setSummary(res);
            }
        } else {
            preference.setSummary(2131886229);
        }
    }
}
