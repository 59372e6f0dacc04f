/*
 * LiveData Observer that forwards each change to a callback and compares equal to any Observer
 * that is also a TargetProvider whose target equals that callback.
 */
package unnamed;

import androidx.lifecycle.Observer;

public final class ObserverWrapper implements Observer, TargetProvider {
    public final ObserverCallback callback;

    public ObserverWrapper(ObserverCallback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean equals(Object other) {
        // Both interfaces are required; equality then rests on the callback's own equals, and
        // hashCode uses the same callback to stay consistent.
        if (other instanceof Observer && other instanceof TargetProvider) {
            Callback2 target = ((TargetProvider) other).getTarget();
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
    public final Callback2<?> getTarget() {
        return this.callback;
    }
}
