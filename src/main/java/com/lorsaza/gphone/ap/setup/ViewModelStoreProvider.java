package com.lorsaza.gphone.ap.setup;

import androidx.lifecycle.ViewModelStoreOwner;

import unnamed.FunctionBase;
import unnamed.Producer;
import unnamed.ValueSource;

/**
 * Supplies the view model store of an owner that is resolved lazily when called.
 */
public final class ViewModelStoreProvider extends FunctionBase implements Producer {

    public final Object valueSource;

    public ViewModelStoreProvider(ValueSource valueSource) {
        super(0);
        this.valueSource = valueSource;
    }

    @Override
    public final Object invoke() {
        return ((ViewModelStoreOwner) ((ValueSource) valueSource).getValue()).getViewModelStore();
    }

}
