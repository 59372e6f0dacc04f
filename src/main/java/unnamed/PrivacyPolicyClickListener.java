/*
 * Preference click handler that opens the privacy policy page in a custom tab launched from the
 * given activity.
 */
package unnamed;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

public final class PrivacyPolicyClickListener implements Preference.OnPreferenceClickListener {
    public final FragmentActivity activity;

    public PrivacyPolicyClickListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        Uri uri = Uri.parse("https://android.appmaker.example/privacy_policy.htm");
        CustomTabsHelper.openUrl(activity, uri);
        // Returning true marks the click as handled, so the preference takes no default action.
        return true;
    }

}
