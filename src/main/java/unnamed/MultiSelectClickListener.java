/*
 * Dialog button handler that commits the choices made in a multi-select preference dialog. If the
 * dialog recorded a change, the pending set goes to the preference's change listener and is saved
 * only when that listener accepts it.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.preference.MultiSelectListPreference;

import java.util.LinkedHashSet;

public final class MultiSelectClickListener implements DialogInterface.OnClickListener {
    public final MultiSelectPreferenceDialog dialog;
    public final MultiSelectListPreference preference;

    public MultiSelectClickListener(MultiSelectPreferenceDialog dialog, MultiSelectListPreference preference) {
        this.dialog = dialog;
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        var dialog2 = this.dialog;
        if (dialog2.changed) {
            LinkedHashSet values = dialog2.pendingValues;
            var pref = preference;
            // A false return vetoes the change, and the stored values stay as they were.
            if (pref.callChangeListener(values)) {
                pref.setValues(values);
            }
        }
    }
}
