/*
 * Supplies the CreationExtras for building a ViewModel. It resolves the owner from a ValueSource
 * on each call. It uses that owner's default extras when the owner provides a default factory, and
 * empty extras otherwise.
 */
package com.lorsaza.gphone.ap.setup;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import unnamed.ValueSource;

public final class CreationExtrasProvider extends Lambda implements Function0 {

    public final Object valueSource;

    public CreationExtrasProvider(ValueSource valueSource) {
        super(0);
        this.valueSource = valueSource;
    }

    @Override
    public final Object invoke() {
        // The owner is fetched on each call, not cached; a value that is not a ViewModelStoreOwner
        // throws ClassCastException here.
        ViewModelStoreOwner owner = (ViewModelStoreOwner) ((ValueSource) this.valueSource).getValue();
        HasDefaultViewModelProviderFactory factory;
        if (owner instanceof HasDefaultViewModelProviderFactory) {
            factory = (HasDefaultViewModelProviderFactory) owner;
        } else {
            factory = null;
        }

        CreationExtras extras;
        if (factory != null) {
            extras = factory.getDefaultViewModelCreationExtras();
        } else {
            // A plain store owner with no default factory gets the empty extras.
            extras = CreationExtras.Empty.INSTANCE;
        }

        return extras;
    }

}
