/*
 * Holds a value created on the first getValue call by applying initializer to a fixed thread name.
 * The initializer is then released.
 */
package unnamed;

public class LazyValue4<T, A> {
    public volatile T value;
    public Function2<? super A, ? extends T> initializer;

    // double-checked lazy creation; the initializer is dropped once used
    public final Object getValue() {
        T current = this.value;
        if (current != null) {
            return current;
        }
        Object obj;
        synchronized (this) {
            // The fast path reads the volatile field without locking. This re-check under the lock
            // ensures concurrent first callers apply initializer only once.
            obj = this.value;
            if (obj == null) {
                obj = ((Function2) this.initializer).apply("GlobalBlockWorkerHandlerThread");
                this.value = (T) obj;
                this.initializer = null;
            }
        }
        return obj;
    }
}
