/*
 * Adapts a PreferenceAction so that selecting a preference removes it from the owning
 * PrefsFragment and returns null.
 */
package com.lorsaza.gphone.ap.wnd;

import androidx.preference.Preference;

import unnamed.PreferenceAction;

public final class PreferenceClickListener implements PreferenceAction {
    public final PrefWnd.PrefsFragment owner;

    public PreferenceClickListener(PrefWnd.PrefsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object onPreferenceSelected(Object pref) {
        this.owner.removePreference((Preference) pref);
        return null;
    }
}
