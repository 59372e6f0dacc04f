/*
 * Returns the ViewModelStore of the owner held in a ValueSource, resolving the owner again on each
 * call. It is a store supplier like the one CreationExtrasProvider pairs with for extras.
 */
package com.lorsaza.gphone.ap.setup;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import unnamed.ValueSource;

public final class ViewModelStoreProvider extends Lambda implements Function0 {

    public final Object valueSource;

    public ViewModelStoreProvider(ValueSource valueSource) {
        super(0);
        this.valueSource = valueSource;
    }

    @Override
    public final Object invoke() {
        // A value that is not a ViewModelStoreOwner throws ClassCastException here.
        return ((ViewModelStoreOwner) ((ValueSource) valueSource).getValue()).getViewModelStore();
    }

}
