package unnamed;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;

/**
 * Wraps an ActionStateUpdater so that it can observe LiveData, comparing equal to any other
 * wrapper of an equal delegate.
 */
public final class LiveDataObserver implements Observer, FunctionAdapter {
    
    public final ActionStateUpdater action;
    
    public LiveDataObserver(ActionStateUpdater action) {
        this.action = action;
    }
    
    @Override
    public final boolean equals(Object other) {
        // Only Observers that expose a delegate can be equal to this, which keeps equality
        // symmetric between wrappers.
        if (other instanceof Observer) {
            if (other instanceof FunctionAdapter) {
                Function<?> carrier = ((FunctionAdapter) other).getFunctionDelegate();
                return this.action.equals(carrier);
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        // Matches equals, since both depend only on the delegate.
        return this.action.hashCode();
    }
    
    @Override
    public final void onChanged(Object value) {
        this.action.invoke(value);
    }
    
    @Override
    public final Function<?> getFunctionDelegate() {
        return this.action;
    }
}
