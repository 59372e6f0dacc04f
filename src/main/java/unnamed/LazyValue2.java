/*
 * Holds a value computed once from a Producer on first read.
 */
package unnamed;

import java.io.Serializable;

public final class LazyValue2<T> implements ValueSource<T>, Serializable {
    public Producer<? extends T> initializer;
    public Object value;

    /**
     * Runs the initializer while value still holds the UNINITIALIZED sentinel, stores the result
     * (null too, so it is not recomputed) and drops the initializer.
     */
    @Override
    public final T getValue() {
        if (this.value == ObjectUtils.UNINITIALIZED) {
            Producer init = this.initializer;
            this.value = init.invoke();
            this.initializer = null;
        }

        return (T)this.value;
    }

    @Override
    public final String toString() {
        return this.value != ObjectUtils.UNINITIALIZED ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
