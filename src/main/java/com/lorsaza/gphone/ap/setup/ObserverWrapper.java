/*
 * Adapts an ObserverCallback to a LiveData Observer. Equality and the hash code follow the wrapped
 * callback, so two wrappers around the same callback count as one observer.
 */
package com.lorsaza.gphone.ap.setup;

import androidx.lifecycle.Observer;

import unnamed.Callback2;
import unnamed.ObserverCallback;
import unnamed.FunctionAdapter;

public final class ObserverWrapper implements Observer, FunctionAdapter {

    public final ObserverCallback delegate;

    public ObserverWrapper(ObserverCallback callback) {
        this.delegate = callback;
    }

    @Override
    public final boolean equals(Object other) {
        // Another object is equal only if it is both an Observer and a FunctionAdapter whose
        // delegate equals this one's.
        if (other instanceof Observer && other instanceof FunctionAdapter) {
            Callback2 otherFunction = ((FunctionAdapter) other).getFunctionDelegate();
            return this.delegate.equals(otherFunction);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // This matches equals, so equal wrappers hash the same.
        return this.delegate.hashCode();
    }

    @Override
    public final void onChanged(Object value) {
        // Each value goes to the callback unchanged.
        this.delegate.onValue(value);
    }

    @Override
    public final Callback2<?> getFunctionDelegate() {
        return this.delegate;
    }
}
