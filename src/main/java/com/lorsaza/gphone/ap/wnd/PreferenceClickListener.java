/*
 * Wraps preference removal as a Kotlin one-argument function: each call casts its argument to
 * Preference, passes it to the owner fragment's removePreference, and returns null.
 */
package com.lorsaza.gphone.ap.wnd;

import androidx.preference.Preference;

import kotlin.jvm.functions.Function1;

public final class PreferenceClickListener implements Function1<Object, Object> {
    public final PrefWnd.PrefsFragment owner;

    public PreferenceClickListener(PrefWnd.PrefsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object pref) {
        this.owner.removePreference((Preference) pref);
        return null;
    }
}
