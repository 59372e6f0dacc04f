/*
 * A ProgressPref whose range is 3 to 100 and whose dialog is ProgressPrefDialogFragment.
 */
package com.lorsaza.gphone.ap.pref;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.PrefDialogFragment;
import unnamed.ProgressPrefDialogFragment;

public final class MaxBackupNumPref extends ProgressPref {

    public MaxBackupNumPref(Context context, AttributeSet set) {
        super(context, set);
        // This runs after the super constructor, whose initDefaults set the range to 10 to 100, so
        // the minimum here replaces that value.
        super.minValue = 3;
        super.maxValue = 100;
        super.prefSelf = this;
    }

    public MaxBackupNumPref(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        super.minValue = 3;
        super.maxValue = 100;
        super.prefSelf = this;
    }

    static {
        // The mapping is registered once, when this class is first loaded.
        PrefDialogFragment.dialogFragmentMap.put(MaxBackupNumPref.class, ProgressPrefDialogFragment.class);
        // defaultMax is static, so this 30 applies to every ProgressPref created or defaulted
        // after this class loads, not only to this subclass.
        ProgressPref.defaultMax = 30;
    }

}
