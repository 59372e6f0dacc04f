/*
 * A ViewModel holding one boolean in a SavedStateHandle, false by default. Its key is
 * SetupStepFragment.savedStateKey or, when that is null, the name of the property accessor.
 */
package com.lorsaza.gphone.ap.setup;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import unnamed.NamedCallable;
import unnamed.SavedStateProperty;
import unnamed.ValueFuture;
import unnamed.PropertyAccessor;

public class SharedElemViewModel extends ViewModel {

    public static final ValueFuture<Object>[] delegatedProperties;
    public final SavedStateProperty savedFlag;

    static {
        // Entry 0 is the only property; its name supplies the fallback key.
        PropertyAccessor sharedElemTransProp = new PropertyAccessor(SharedElemViewModel.class, "m_bSharedElemTransEnabled", "getM_bSharedElemTransEnabled$AutoProfile_release()Z");
        ValueFuture[] props = new ValueFuture[]{sharedElemTransProp};
        delegatedProperties = props;
    }

    public SharedElemViewModel(SavedStateHandle handle) {
        // The static key is read once per construction, so changing it later does not affect
        // existing instances.
        String key = SetupStepFragment.savedStateKey;
        Boolean savedFlagDefault = Boolean.FALSE;
        NamedCallable property = delegatedProperties[0];
        // fall back to the property name when no key is set
        if (key == null) {
            key = property.getName();
        }
        // The default is written only when the key is absent, so a restored value survives
        // recreation.
        if (!handle.contains(key)) {
            handle.set(key, savedFlagDefault);
        }
        savedFlag = new SavedStateProperty<>(handle, key);
    }

}
