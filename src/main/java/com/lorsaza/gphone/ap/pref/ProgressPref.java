/*
 * Dialog preference holding one integer, kept in current and written to storage through
 * setCurrentValue. Both constructors set the dialog layout, buttons, bounds of 10 to 100 and a
 * default of defaultMax; the initial value comes from storage with that default as fallback.
 * Instance state carries the value only when the preference is not persistent.
 */
package com.lorsaza.gphone.ap.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.AbsSavedState;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;

public class ProgressPref extends DialogPreference {

    /**
     * Static and shared by every instance; read when defaults are applied and when the XML default
     * is missing.
     */
    public static int defaultMax = 100;
    public int maxValue;
    public int minValue;
    public int current;
    public MaxBackupNumPref prefSelf;

    public final void initDefaults() {
        setDialogLayoutResource(2131493184);
        Context ctx = getContext();
        setPositiveButtonText(ctx.getString(android.R.string.ok));
        setNegativeButtonText(ctx.getString(android.R.string.cancel));
        this.minValue = 10;
        this.maxValue = 100;
        this.current = 100;
        setDefaultValue(defaultMax);
    }

    @Override
    public final Object onGetDefaultValue(TypedArray array, int index) {
        return array.getInt(index, defaultMax);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Requires an exact class match; any other state, a subclass included, goes straight to
        // the base class.
        if (state.getClass().equals(ProgressPref.SavedState.class)) {
            ProgressPref.SavedState savedState = (ProgressPref.SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            this.setCurrentValue(savedState.value, false);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public final void setCurrentValue(int value, boolean force) {
        // force writes and notifies even when the value is unchanged; onSetInitialValue relies on
        // it because current already starts at 100, so a persisted 100 would otherwise never be
        // pushed or notified.
        if (this.current != value || force) {
            this.current = value;
            this.persistInt(value);
            this.notifyChanged();
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        // A persistent preference already has its value in storage, so the empty state is
        // returned.
        AbsSavedState state = AbsSavedState.EMPTY_STATE;
        if (!isPersistent()) {
            SavedState savedState = new SavedState();
            savedState.value = this.current;
            state = savedState;
        }

        return state;
    }

    @Override
    public final void onSetInitialValue(Object defaultValue) {
        Integer initial = (Integer) defaultValue;

        int value;
        if (initial != null) {
            // A null default, when none was declared, falls back to defaultMax.
            value = initial;
        } else {
            value = defaultMax;
        }

        this.setCurrentValue(this.getPersistedInt(value), true);
    }

    public static class SavedState extends Preference.BaseSavedState {

        public static final Parcelable.Creator<ProgressPref.SavedState> CREATOR = new Parcelable.Creator<ProgressPref.SavedState>() {
            @Override
            public ProgressPref.SavedState createFromParcel(Parcel parcel) {
                return new ProgressPref.SavedState(parcel);
            }

            @Override
            public ProgressPref.SavedState[] newArray(int size) {
                return new ProgressPref.SavedState[size];
            }
        };

        public int value;

        public SavedState(Parcel parcel) {
            super(parcel);
            // Reads the int after the base state, the same order in which writeToParcel writes it.
            value = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(value);
        }

        public SavedState() {
            super(EMPTY_STATE);
        }

    }

    public ProgressPref(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        this.initDefaults();
    }

    public ProgressPref(Context context, AttributeSet set) {
        super(context, set);
        this.initDefaults();
    }
}
