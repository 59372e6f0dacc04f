/*
 * Adapts a DispatchFunction to LiveData's Observer and passes each changed value to it. Equality
 * and hash follow the wrapped function, so any Observer that is also a DelegateProvider compares
 * equal when its delegate equals this function.
 */
package unnamed;

import androidx.lifecycle.Observer;

public final class ObserverAdapter implements Observer, DelegateProvider {
    public final DispatchFunction dispatch;

    public ObserverAdapter(DispatchFunction func) {
        dispatch = func;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Observer && obj instanceof DelegateProvider)
            return dispatch.equals(((DelegateProvider)obj).getDelegate());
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
    public final ResultCarrier<?> getDelegate() {
        return dispatch;
    }
}
