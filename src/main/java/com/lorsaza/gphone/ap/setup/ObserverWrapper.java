/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, forwarding each changed value to
 * it; equality and hash code come from the wrapped function alone.
 */
package com.lorsaza.gphone.ap.setup;

import androidx.lifecycle.Observer;


public final class ObserverWrapper implements Observer, kotlin.jvm.internal.FunctionAdapter {

    public final kotlin.jvm.functions.Function1 delegate;

    public ObserverWrapper(kotlin.jvm.functions.Function1 callback) {
        this.delegate = callback;
    }

    @Override
    public final boolean equals(Object other) {
        // Any object that is both an Observer and a FunctionAdapter equals this one when its
        // function delegate equals the wrapped function, so two wrappers of one function match.
        if (other instanceof Observer && other instanceof kotlin.jvm.internal.FunctionAdapter) {
            kotlin.Function otherFunction = ((kotlin.jvm.internal.FunctionAdapter) other).getFunctionDelegate();
            return this.delegate.equals(otherFunction);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public final void onChanged(Object value) {
        this.delegate.invoke(value);
    }

    @Override
    public final kotlin.Function<?> getFunctionDelegate() {
        return this.delegate;
    }
}
