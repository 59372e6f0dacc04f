/*
 * A Function0 that always returns the ShowDescFragment it was built with.
 */
package com.lorsaza.gphone.ap.setup;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class OwnerProvider extends Lambda implements Function0 {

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
