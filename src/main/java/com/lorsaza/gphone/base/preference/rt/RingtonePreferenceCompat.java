package com.lorsaza.gphone.base.preference.rt;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * Preference that keeps a ringtone URI as a string (empty for silent); RingtonePreferenceDialog
 * lists the choices of its ringtone type, with optional default and silent rows.
 */
public class RingtonePreferenceCompat extends DialogPreference {
    public int ringtoneType = RingtoneManager.TYPE_RINGTONE;
    public boolean showDefault = true;
    public boolean showSilent = true;

    public RingtonePreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Null when nothing or silent is stored. */
    public final Uri getUri() {
        String value = getPersistedString(null);
        return TextUtils.isEmpty(value) ? null : Uri.parse(value);
    }

    public final void persistUri(boolean notify, Uri uri) {
        persistString(uri == null ? "" : uri.toString());
        if (notify) {
            notifyChanged();
        }
    }
}
