/*
 * Returns the owner from an OwnerProvider as a ViewModelStoreOwner. The cast makes a non-owner
 * fail here with ClassCastException.
 */
package com.lorsaza.gphone.ap.setup;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class StoreOwnerProvider extends Lambda implements Function0 {

    public final OwnerProvider ownerProvider;

    public StoreOwnerProvider(OwnerProvider ownerProvider) {
        super(0);
        this.ownerProvider = ownerProvider;
    }

    @Override
    public final Object invoke() {
        // The owner is fetched again on every call rather than cached.
        return (ViewModelStoreOwner) this.ownerProvider.invoke();
    }

}
