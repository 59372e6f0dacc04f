/*
 * Lazy value that uses double-checked locking on a volatile field, with UNINITIALIZED marking that
 * nothing has been computed yet.
 */
package unnamed;

import java.io.Serializable;

/**
 * Lazily computed value: the initializer runs once, under a lock, on first get and is then
 * dropped.
 */
public final class LazyValue<T> implements ValueSource<T>, Serializable {
    public Producer<? extends T> initializer;
    public volatile Object value = ObjectUtils.UNINITIALIZED;

    public LazyValue(Producer<? extends T> initializer) {
        this.initializer = initializer;
    }

    @Override
    public final T getValue() {
        Object v = this.value;
        if (v != ObjectUtils.UNINITIALIZED) {
            return (T) v;
        }
        synchronized (this) {
            // Read again under the lock, because another thread may have finished computing in the
            // meantime.
            v = this.value;
            if (v == ObjectUtils.UNINITIALIZED) {
                v = this.initializer.invoke();
                this.value = v;
                // If invoke throws, nothing is stored and the initializer stays, so the next
                // getValue tries again.
                this.initializer = null;
            }
        }
        return (T) v;
    }

    public final boolean isInitialized() {
        return this.value != ObjectUtils.UNINITIALIZED;
    }

    @Override
    public final String toString() {
        // Checks isInitialized first, so that printing the value never starts the computation.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
