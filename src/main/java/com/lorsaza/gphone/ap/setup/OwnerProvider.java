package com.lorsaza.gphone.ap.setup;

import unnamed.FunctionBase;
import unnamed.Producer;

/**
 * Returns the given fragment as the view model owner.
 */
public final class OwnerProvider extends FunctionBase implements Producer {

    public final ShowDescFragment owner;

    public OwnerProvider(ShowDescFragment owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return this.owner;
    }

}
