/*
 * Adapts a Kotlin one-argument function into a lifecycle Observer that forwards each changed value
 * to it. Equality and hash come from the wrapped function alone, so two wrappers around the same
 * function compare equal, and any Observer that is also a FunctionAdapter is compared by its
 * delegate.
 */
package unnamed;

import androidx.lifecycle.Observer;

public final class ObserverWrapper implements Observer, kotlin.jvm.internal.FunctionAdapter {
    public final kotlin.jvm.functions.Function1 callback;

    public ObserverWrapper(kotlin.jvm.functions.Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof Observer && other instanceof kotlin.jvm.internal.FunctionAdapter) {
            kotlin.Function target = ((kotlin.jvm.internal.FunctionAdapter) other).getFunctionDelegate();
            return this.callback.equals(target);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.callback.hashCode();
    }

    @Override
    public final void onChanged(Object t) {
        this.callback.invoke(t);
    }

    @Override
    public final kotlin.Function<?> getFunctionDelegate() {
        return this.callback;
    }
}
