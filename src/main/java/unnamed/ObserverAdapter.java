/*
 * Wraps a DispatchFunction as a LiveData Observer, forwarding each onChanged value to it.
 */
package unnamed;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.FunctionAdapter;

public final class ObserverAdapter implements Observer, FunctionAdapter {
    public final DispatchFunction dispatch;

    public ObserverAdapter(DispatchFunction func) {
        dispatch = func;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hashing follow the wrapped function, so two adapters around equal functions
        // match as the same observer.
        if (obj instanceof Observer && obj instanceof FunctionAdapter)
            return dispatch.equals(((FunctionAdapter)obj).getFunctionDelegate());
        return false;
    }

    @Override
    public final int hashCode() {
        return dispatch.hashCode();
    }

    @Override
    public final void onChanged(Object obj) {
        dispatch.invoke(obj);
    }

    @Override
    public final kotlin.Function<?> getFunctionDelegate() {
        // Exposes the wrapped function so equals can compare other adapters by it.
        return dispatch;
    }
}
